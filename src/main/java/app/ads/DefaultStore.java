/*
 * Wraps the AppLovin MAX SDK behind the AdManager hooks for interstitial, rewarded, banner, two
 * MREC and native ads. For interstitial and rewarded ads, a load method builds the SDK object and
 * attaches a listener, a show method either displays a ready ad or sets a pending flag, and the
 * listener later shows the pending ad once it loads, or retries failed loads with capped
 * exponential backoff on a shared Handler. Revenue from each load is cached per ad unit id and
 * removed just before a show, so a getter reports -1 after a show until a new value is stored.
 * destroy tears down every format, while release frees only the shared handler, callbacks,
 * rewarded ad and revenue cache.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class DefaultStore extends AdManager {
    public MaxInterstitialAd interstitialAd;
    /**
     * Revenue from the most recent load, keyed by ad unit id. The load methods recreate it because
     * destroy and release set it to null.
     */
    public HashMap<String, Double> revenueByAdUnit = new HashMap<>();
    /**
     * Counts consecutive background load failures and sets the retry delay; each successful load
     * resets it to 0.
     */
    public int interstitialRetryAttempt;
    /**
     * Set when showInterstitial finds no ready ad. The next onAdLoaded then shows the ad at once,
     * and the next load failure is reported to the caller instead of retried.
     */
    public boolean interstitialPendingShow;
    /**
     * Serves both the rewarded and interstitial retry loops. It is built with the no-argument
     * constructor, so it posts to the Looper of the thread that constructs this object.
     */
    public Handler retryHandler = new Handler();
    public MaxRewardedAd rewardedAd;
    public int rewardedRetryAttempt;
    public boolean rewardedPendingShow;
    public MaxAdView bannerAd;
    public LinearLayout bannerContainer;
    public MaxAdView mrecAd;

    public AppLovinSdk sdk;
    public LinearLayout mrecContainer;
    public MaxAdView mrecAdAlt;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdView nativeAdView;
    public boolean nativeLoadPending = false;
    /**
     * Removed from retryHandler by loadNativeAd before a new loader is built, and nulled by
     * destroy and release.
     */
    public Runnable pendingNativeRetry;
    /**
     * destroyNativeAds hands queued ads to the loader for destruction, then sets this to null, so
     * later calls skip the queue.
     */
    public LinkedList<MaxAd> nativeAdQueue = new LinkedList<>();
    /**
     * Used by the next rewarded show only; an empty or null value shows the ad without a
     * placement.
     */
    public String pendingPlacement = "";

    /**
     * Events reach adCallback only when it is set. With it null, a failed load is not retried and
     * a loaded ad is neither shown nor has its revenue recorded, though the attempt counter still
     * resets.
     */
    public final MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        @Override public void onAdClicked(MaxAd ad){ rewardedPendingShow = false; }
        // Reloads before notifying, so a new request is already under way when the caller reacts
        // to the failure.
        @Override public void onAdDisplayFailed(MaxAd ad, MaxError e){ rewardedPendingShow = false; if(adCallback!=null){ reloadRewarded(); adCallback.onAdDisplayFailed(); } }
        @Override public void onAdDisplayed(MaxAd ad){ rewardedPendingShow = false; if(adCallback!=null) adCallback.onAdDisplayed(); }
        @Override public void onAdHidden(MaxAd ad){ rewardedPendingShow=false; if(adCallback!=null){ reloadRewarded(); adCallback.onAdHidden(); } }
        @Override public void onAdLoadFailed(String s, MaxError e){
            if(adCallback!=null){
                // A failure while a show is waiting is reported to the caller once and not
                // retried.
                if(rewardedPendingShow){ rewardedPendingShow=false; adCallback.onAdLoadFailed(e); }
                else {
                    rewardedRetryAttempt++;
                    // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits
                    // 8 s, and attempt 6 or later is capped at 64 s.
                    long d = TimeUnit.SECONDS.toMillis((long)Math.pow(2,Math.min(6, rewardedRetryAttempt)));
                    // destroy and release null the handler, so it is rebuilt here if a failure
                    // arrives afterwards.
                    if(retryHandler==null) retryHandler=new Handler();
                    retryHandler.postDelayed(this::reload, d);
                }
            }
        }
        private void reload(){ if(rewardedAd!=null) rewardedAd.loadAd(); }
        // A waiting show is served at once; otherwise the load's revenue is cached for
        // getRewardedRevenue. The counter resets outside the callback check, so the next failure
        // waits 2 s again.
        @Override public void onAdLoaded(MaxAd ad){ if(adCallback!=null){ if(rewardedPendingShow){ showRewarded(); } else if(revenueByAdUnit!=null){ revenueByAdUnit.put(ad.getAdUnitId(), ad.getRevenue()); } adCallback.onAdLoaded(); } rewardedRetryAttempt=0; }
        @Override public void onRewardedVideoCompleted(MaxAd ad){ rewardedPendingShow=false; if(adCallback!=null) adCallback.onRewardedVideoCompleted(); }
        @Override public void onRewardedVideoStarted(MaxAd ad){ rewardedPendingShow=false; if(adCallback!=null) adCallback.onRewardedVideoStarted(); }
        // Reports revenue to revenueCallback when the reward is granted, and only if adCallback is
        // also set.
        @Override public void onUserRewarded(MaxAd ad, MaxReward reward){ rewardedPendingShow=false; if(adCallback!=null){ adCallback.onUserRewarded(); if(revenueCallback!=null) revenueCallback.onAdRevenuePaid(ad); } }
    };

    /**
     * Only builds the interstitial and attaches its listener; no ad is requested until
     * reloadInterstitial calls loadAd. An empty id leaves any earlier interstitialAd in place.
     */
    @Override public void loadInterstitial(String id){
        // Both are recreated here because destroy and release leave them null.
        if(revenueByAdUnit==null) revenueByAdUnit=new HashMap<>();
        if(retryHandler==null) retryHandler=new Handler();
        if(!TextUtils.isEmpty(id)){ interstitialAd=new MaxInterstitialAd(id, adContext); interstitialAd.setListener(interstitialListener); interstitialPendingShow=false; }
    }

    public final MaxAdListener interstitialListener = new MaxAdListener() {
        @Override public void onAdClicked(MaxAd ad){ interstitialPendingShow=false; if(interstitialCallback!=null) interstitialCallback.onAdClicked(); }
        @Override public void onAdDisplayFailed(MaxAd ad, MaxError e){ interstitialPendingShow=false; if(interstitialCallback!=null){ reloadInterstitial(); interstitialCallback.onAdDisplayFailed(); } }
        @Override public void onAdDisplayed(MaxAd ad){ interstitialPendingShow=false; if(interstitialCallback!=null) interstitialCallback.onAdDisplayed(); }
        // On close, stores a fixed value for the rewarded unit through putDefaultRevenue, starts
        // the next interstitial load, notifies the caller, and then reports the shown ad's
        // revenue.
        @Override public void onAdHidden(MaxAd ad){ interstitialPendingShow = false; if (interstitialCallback != null){ putDefaultRevenue(); reloadInterstitial(); interstitialCallback.onAdHidden(); if(revenueCallback!=null) revenueCallback.onAdRevenuePaid(ad); } }
        // Uses the same rules as the rewarded listener: report once if a show was waiting,
        // otherwise retry after 2^min(6, attempt) seconds.
        @Override public void onAdLoadFailed(String s, MaxError e){ if(interstitialCallback!=null){ if(interstitialPendingShow){ interstitialPendingShow=false; interstitialCallback.onAdLoadFailed(e); } else { interstitialRetryAttempt++; long d=TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, interstitialRetryAttempt))); if(retryHandler==null) retryHandler=new Handler(); retryHandler.postDelayed(this::reload, d); } } }
        private void reload(){ if(interstitialAd!=null) interstitialAd.loadAd(); }
        // The counter resets even without interstitialCallback, so a later failure starts again at
        // a 2 s delay.
        @Override public void onAdLoaded(MaxAd ad){ if(interstitialCallback != null){ if(interstitialPendingShow) showInterstitial(); else if(revenueByAdUnit!=null){ revenueByAdUnit.put(ad.getAdUnitId(), ad.getRevenue()); } interstitialCallback.onAdLoaded(); } interstitialRetryAttempt=0; }
    };

    /**
     * As with interstitials, no request is sent here; reloadRewarded starts the first load.
     */
    @Override public void loadRewarded(String id){
        if(revenueByAdUnit==null) revenueByAdUnit=new HashMap<>();
        if(retryHandler==null) retryHandler=new Handler();
        if(!TextUtils.isEmpty(id)){ rewardedAd = MaxRewardedAd.getInstance(id, adContext); rewardedAd.setListener(rewardedListener); rewardedPendingShow=false; }
    }

    /**
     * Clearing the rewarded flag lets only one format wait to show at a time. This method never
     * starts a load, so a pending show needs a load already under way or a later
     * reloadInterstitial.
     */
    @Override public void showInterstitial(){
        rewardedPendingShow=false;
        if(interstitialAd==null) return;
        if(interstitialAd.isReady()){
            if(revenueByAdUnit!=null) revenueByAdUnit.remove(interstitialAd.getAdUnitId());
            interstitialAd.showAd();
        } else interstitialPendingShow = true;
    }

    /**
     * Clears the interstitial pending flag, then shows a ready ad or marks the show as waiting for
     * the listener's onAdLoaded.
     */
    @Override public void showRewarded(){
        interstitialPendingShow=false;
        if(rewardedAd==null) return;
        if(rewardedAd.isReady()){
            // Without adCallback, a ready rewarded ad is not shown and pendingPlacement is kept.
            if(adCallback!=null){
                if(revenueByAdUnit!=null) revenueByAdUnit.remove(rewardedAd.getAdUnitId());
                // The placement goes with one show only and is then cleared.
                if(pendingPlacement!=null && !pendingPlacement.isEmpty()) rewardedAd.showAd(pendingPlacement); else rewardedAd.showAd();
                pendingPlacement="";
            }
        } else {
            // This branch sets the flag even when adCallback is null, but the listener then
            // ignores the next load.
            rewardedPendingShow = true;
        }
    }

    /**
     * Builds the banner view with the application context and attaches the shared listeners;
     * showBanner starts loading.
     */
    @Override public void loadBanner(String id){
        if(!TextUtils.isEmpty(id)){
            bannerAd=new MaxAdView(id, adContext.getApplicationContext());
            bannerAd.setRevenueListener(revenueListener);
            bannerAd.setListener(bannerListener);
        }
    }

    // Listener que notifica via revenueCallback
    public final MaxAdRevenueListener revenueListener = ad -> {
        // Shared by the banner, both MREC views and the native loader. It reads revenueCallback at
        // event time, so setRevenueListener2 also affects views that already exist.
        if (revenueCallback != null) revenueCallback.onAdRevenuePaid(ad);
    };

    /**
     * Shared by the banner and both MREC views, so bannerCallback cannot tell which view raised an
     * event. Display and hide events are dropped.
     */
    public final MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
        @Override public void onAdClicked(MaxAd ad){ if(bannerCallback!=null) bannerCallback.onAdClicked(); }
        @Override public void onAdCollapsed(MaxAd ad){ if(bannerCallback!=null) bannerCallback.onAdCollapsed(); }
        @Override public void onAdDisplayFailed(MaxAd ad, MaxError e){ if(bannerCallback!=null) bannerCallback.onAdDisplayFailed(); }
        @Override public void onAdDisplayed(MaxAd ad){}
        @Override public void onAdExpanded(MaxAd ad){ if(bannerCallback!=null) bannerCallback.onAdExpanded(); }
        @Override public void onAdHidden(MaxAd ad){}
        @Override public void onAdLoadFailed(String s, MaxError e){ if(bannerCallback!=null) bannerCallback.onAdLoadFailed(); }
        @Override public void onAdLoaded(MaxAd ad){ if(bannerCallback!=null) bannerCallback.onAdLoaded(); }
    };

    /**
     * Same as loadBanner but in MREC format; its events also go to bannerCallback.
     */
    @Override public void loadMrec(String id){ if(!TextUtils.isEmpty(id)){ mrecAd=new MaxAdView(id, MaxAdFormat.MREC, adContext.getApplicationContext()); mrecAd.setRevenueListener(revenueListener); mrecAd.setListener(bannerListener); } }
    /**
     * Stores a fixed value under the rewarded unit id. getRewardedRevenue returns it until a
     * rewarded load overwrites it or a rewarded show removes it.
     */
    public void putDefaultRevenue(){if (rewardedAd != null){String rewardedId = rewardedAd.getAdUnitId(); if (rewardedId != null && revenueByAdUnit != null){revenueByAdUnit.put(rewardedId, 99d);}}}

    /**
     * Unlike loadMrec, auto-refresh is stopped right after creation, so this MREC fetches a new ad
     * only when showMrecAlt calls loadAd.
     */
    @Override public void loadMrecAlt(String id){
        if(!TextUtils.isEmpty(id)){
            mrecAdAlt=new MaxAdView(id, MaxAdFormat.MREC, adContext.getApplicationContext());
            mrecAdAlt.setRevenueListener(revenueListener);
            mrecAdAlt.setListener(bannerListener);
            mrecAdAlt.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            mrecAdAlt.stopAutoRefresh();
        }
    }

    @Override public void loadNativeAd(String id){
        if(retryHandler==null) retryHandler=new Handler();
        // Runs even for an empty id, so the queued retry is dropped whether or not a new loader is
        // built.
        if(pendingNativeRetry!=null) retryHandler.removeCallbacks(pendingNativeRetry);
        if(!TextUtils.isEmpty(id)){
            nativeLoadPending=false;
            nativeAdLoader = new MaxNativeAdLoader(id, adContext.getApplicationContext());
            nativeAdLoader.setRevenueListener(revenueListener);
            nativeAdLoader.setNativeAdListener(nativeListener);
        }
    }

    /**
     * Only clears nativeLoadPending; loaded views and ads are not stored in nativeAdView or
     * nativeAdQueue here.
     */
    public final MaxNativeAdListener nativeListener = new MaxNativeAdListener() {
        @Override public void onNativeAdClicked(MaxAd ad){ }
        @Override public void onNativeAdLoadFailed(String s, MaxError e){ nativeLoadPending=false; }
        @Override public void onNativeAdLoaded(MaxNativeAdView v, MaxAd ad){ nativeLoadPending=false; }
    };

    /**
     * The callback is dropped first, so a late listener event finds it null and skips both
     * notification and retry.
     */
    public void destroyInterstitial(){
        interstitialCallback=null;
        if(interstitialAd != null){
            interstitialAd = null;
            interstitialRetryAttempt = 0;
            interstitialPendingShow = false;
        }
    }

    public void destroyRewarded(){
        adCallback=null;
        if(rewardedAd != null){
            rewardedAd = null;
            rewardedRetryAttempt = 0;
            rewardedPendingShow = false;
        }
    }

    /**
     * Removing all views from the banner's parent clears every child of that container, not only
     * the banner.
     */
    public void destroyBanner(){
        bannerContainer = null;
        if(bannerAd != null){
            bannerAd.stopAutoRefresh();
            if(bannerAd.getParent() != null) ((ViewGroup)bannerAd.getParent()).removeAllViews();
            bannerAd = null;
        }
    }

    public void destroyMrec(){
        mrecContainer = null;
        if(mrecAd != null){
            mrecAd.stopAutoRefresh();
            if(mrecAd.getParent() != null) ((ViewGroup)mrecAd.getParent()).removeAllViews();
            mrecAd = null;
        }
    }

    /**
     * Unlike destroyMrec, auto-refresh is not stopped here, because loadMrecAlt already stopped
     * it.
     */
    public void destroyMrecAlt(){
        if(mrecAdAlt != null && mrecAdAlt.getParent() != null) ((ViewGroup)mrecAdAlt.getParent()).removeAllViews();
        mrecAdAlt = null;
    }

    /**
     * Queued ads are destroyed through the loader before the loader itself, because
     * destroyNativeAd does nothing once the loader is null.
     */
    public void destroyNativeAds(){
        if(nativeAdLoader != null){
            if(nativeAdQueue != null && nativeAdQueue.size() > 0){
                for(int i = 0; i < nativeAdQueue.size(); i++) destroyNativeAd(nativeAdQueue.poll());
                nativeAdQueue.clear();
            }
            nativeAdQueue = null;
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
        nativeAdView = null;
    }

    public void destroyNativeAd(MaxAd ad){ if(nativeAdLoader != null && ad != null) nativeAdLoader.destroy(ad); }

    /**
     * Clears queued retries and callbacks before destroying each format, so a retry posted earlier
     * cannot call loadAd afterwards. adContext must be set again before any load method runs,
     * since those methods read it.
     */
    @Override public void destroy(){
        if(retryHandler!=null){ retryHandler.removeCallbacksAndMessages(null); retryHandler=null; }
        pendingNativeRetry=null;
        bannerCallback=null; revenueCallback=null;
        destroyBanner(); destroyMrec(); destroyMrecAlt(); destroyRewarded(); destroyInterstitial(); destroyNativeAds();
        // The null assignment sits outside the if, so the map is always nulled; the interstitial
        // and rewarded load methods recreate it.
        if(revenueByAdUnit!=null) revenueByAdUnit.clear(); revenueByAdUnit=null;
        adContext = null;
    }

    /**
     * Lighter than destroy: it keeps the banner, MREC, interstitial and native objects and
     * interstitialCallback, and removes the handler, banner and revenue callbacks, the rewarded ad
     * and the revenue cache.
     */
    @Override public void release(){
        if(retryHandler!=null){ retryHandler.removeCallbacksAndMessages(null); retryHandler=null; }
        pendingNativeRetry=null;
        bannerCallback=null; revenueCallback=null;
        destroyRewarded();
        if(revenueByAdUnit!=null) revenueByAdUnit.clear(); revenueByAdUnit=null;
        adContext=null;
    }

    /**
     * A null context is ignored. onSdkInitialized is empty, so callers are not told when
     * initialization finishes.
     */
    @Override public void initialize(Context context){
        if(context!=null){
            sdk = AppLovinSdk.getInstance(context);
            sdk.setMediationProvider("max");
            sdk.initializeSdk(DefaultStore::onSdkInitialized);
        }
    }

    public static void onSdkInitialized(AppLovinSdkConfiguration configuration){ }

    @Override public void setSdkKey(String sdkKey){}
    /**
     * Ignored until initialize has set sdk; an empty id is replaced by a fixed fallback string.
     */
    @Override public void setUserIdentifier(String UserID){ if(sdk==null) return; if(!TextUtils.isEmpty(UserID)) sdk.setUserIdentifier(UserID); else sdk.setUserIdentifier("0000"); }
    /**
     * The banner is detached from any earlier parent first, since a View can have only one parent
     * and addView would throw otherwise. A null adContainer throws.
     */
    @Override public void showBanner(LinearLayout adContainer){ if(bannerAd!=null){ bannerContainer=adContainer; if(bannerAd.getParent()!=null) ((ViewGroup)bannerAd.getParent()).removeView(bannerAd); adContainer.addView(bannerAd); bannerAd.loadAd(); } }
    @Override public void showMrec(LinearLayout adContainer){ if(mrecAd!=null){ mrecContainer=adContainer; if(mrecAd.getParent()!=null) ((ViewGroup)mrecAd.getParent()).removeView(mrecAd); adContainer.addView(mrecAd); mrecAd.loadAd(); } }

    @Override public void showMrecAlt(LinearLayout adContainer){
        // Unlike showMrec, this empties the old parent of all its children, and it does nothing
        // when the container is null.
        if(mrecAdAlt!=null && adContainer!=null && mrecAdAlt.getParent()!=null) ((ViewGroup)mrecAdAlt.getParent()).removeAllViews();
        if(mrecAdAlt!=null && adContainer!=null){ adContainer.addView(mrecAdAlt); mrecAdAlt.loadAd(); }
    }

    /**
     * Skips the request when an ad is already ready, so calls after hide or display failure do not
     * load a second ad.
     */
    @Override public void reloadInterstitial(){ if(interstitialAd!=null && !interstitialAd.isReady()) interstitialAd.loadAd(); }
    @Override public void reloadRewarded(){ if(rewardedAd==null) return; if(!rewardedAd.isReady()) rewardedAd.loadAd(); }

    /**
     * Only GONE pauses refresh; VISIBLE and INVISIBLE both resume it. The view's own visibility is
     * left unchanged.
     */
    @Override public void setBannerVisibility(int visibility){
        if(bannerAd==null) return;
        if(visibility==View.GONE){ bannerAd.setExtraParameter("allow_pause_auto_refresh_immediately","true"); bannerAd.stopAutoRefresh(); }
        else bannerAd.startAutoRefresh();
    }

    /**
     * Unlike the banner, resuming also calls loadAd, so a new MREC is fetched at once.
     */
    @Override public void setMrecVisibility(int visibility){
        if(mrecAd==null) return;
        if(visibility==View.GONE){ mrecAd.setExtraParameter("allow_pause_auto_refresh_immediately","true"); mrecAd.stopAutoRefresh(); }
        else { mrecAd.loadAd(); mrecAd.startAutoRefresh(); }
    }

    @Override public void setBannerListener(BannerListener listener){ bannerCallback=listener; }
    @Override public void setRevenueListener2(AdRevenueListener listenerRevenue){ revenueCallback=listenerRevenue; }
    /**
     * Also clears a waiting rewarded show, so a show requested under the previous listener is
     * dropped.
     */
    @Override public void setRewardedListener(AdListener listener){ adCallback=listener; rewardedPendingShow=false; }
    @Override public void setInterstitialListener(InterstitialListener listener){ interstitialCallback=listener; }
    /**
     * Lets the caller set or clear a waiting show directly, without calling showInterstitial.
     */
    @Override public void setInterstitialPendingFlag(boolean b){ interstitialPendingShow=b; }
    @Override public void setRewardedPendingFlag(boolean b){ rewardedPendingShow=b; }
    @Override
    public void setRewardPlacement(String placement){
        this.pendingPlacement=placement;
    }

    /**
     * Returns -1 when there is no ad, no map, no entry for the unit, or a null value.
     */
    @Override
    public double getInterstitialRevenue() {
        if (interstitialAd != null && revenueByAdUnit != null) {
            String adUnitId = interstitialAd.getAdUnitId();
            if (revenueByAdUnit.containsKey(adUnitId)){
                Double revenue = revenueByAdUnit.get(adUnitId);
                return revenue != null ? revenue : -1;
            }
        }
        return -1;
    }

    @Override
    public double getRewardedRevenue() {
        if (rewardedAd != null && revenueByAdUnit != null) {
            String adUnitId = rewardedAd.getAdUnitId();
            if (revenueByAdUnit.containsKey(adUnitId)){
                Double revenue = revenueByAdUnit.get(adUnitId);
                return revenue != null ? revenue : -1;
            }
        }
        return -1;
    }
}
