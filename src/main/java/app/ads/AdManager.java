/*
 * A subclass supplies every load, show, reload, listener and lifecycle method; this class itself
 * only routes init's requests to the load methods. The listener interfaces differ: only the
 * rewarded and interstitial ones receive a MaxError on load failure, and some banner and rewarded
 * events default to doing nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.valtemex.common_ad.AdType;

import adbase.AdRequest;

/**
 * The ad formats a screen can use (rewarded, interstitial, banner, two MRECs, native) and the
 * listeners their events go to. DefaultStore runs them on AppLovin MAX.
 */
public abstract class AdManager {
    public Activity adContext;
    public AdListener adCallback;
    public InterstitialListener interstitialCallback;
    public BannerListener bannerCallback;
    public AdRevenueListener revenueCallback;

    /**
     * Creates the ad of each request for this activity. Loading starts with the show and reload
     * calls.
     */
    public void init(Activity activity, AdRequest... requests) {
        // Set before the loop, so each load method called below can already see the activity in
        // adContext.
        adContext = activity;
        // An empty request list only sets adContext; a null element fails at getAdType with a
        // NullPointerException.
        for (AdRequest request : requests) {
            AdType type = request.getAdType();
            // Each type goes to one load method, with MRECRead going to loadMrecAlt. A type that
            // matches none of these branches is skipped silently, and loadNativeAd is never called
            // from here.
            if (type == AdType.RAWARD) {
                loadRewarded(request.getAdUnitId());
            } else if (type == AdType.BANNER) {
                loadBanner(request.getAdUnitId());
            } else if (type == AdType.MREC) {
                loadMrec(request.getAdUnitId());
            } else if (type == AdType.MRECRead) {
                loadMrecAlt(request.getAdUnitId());
            } else if (type == AdType.INTERSTITIAL) {
                loadInterstitial(request.getAdUnitId());
            }
        }
    }

    public abstract void initialize(Context context);

    public abstract void setSdkKey(String sdkKey);

    public abstract void setUserIdentifier(String userId);

    public abstract void loadRewarded(String adUnitId);

    public abstract void loadInterstitial(String adUnitId);

    public abstract void loadBanner(String adUnitId);

    public abstract void loadMrec(String adUnitId);

    public abstract void loadMrecAlt(String adUnitId);

    public abstract void loadNativeAd(String adUnitId);

    public abstract void showRewarded();

    public abstract void showInterstitial();

    public abstract void showBanner(LinearLayout adContainer);

    public abstract void showMrec(LinearLayout adContainer);

    public abstract void showMrecAlt(LinearLayout adContainer);

    public abstract void reloadRewarded();

    public abstract void reloadInterstitial();

    public abstract void setBannerVisibility(int visibility);

    public abstract void setMrecVisibility(int visibility);

    public abstract void setRewardedPendingFlag(boolean pending);

    public abstract void setInterstitialPendingFlag(boolean pending);

    public abstract void setRewardPlacement(String placement);

    public abstract double getRewardedRevenue();

    public abstract double getInterstitialRevenue();

    public abstract void setRewardedListener(AdListener listener);

    public abstract void setInterstitialListener(InterstitialListener listener);

    public abstract void setBannerListener(BannerListener listener);

    public abstract void setRevenueListener2(AdRevenueListener listener);

    public abstract void release();

    public abstract void destroy();

    /**
     * Events of the rewarded ad.
     */
    public interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(MaxError error);

        void onAdDisplayed();

        /**
         * A no-op by default, so an implementation may ignore display failures of the rewarded ad.
         */
        default void onAdDisplayFailed() {
        }

        void onAdHidden();

        void onAdClicked();

        void onRewardedVideoStarted();

        void onRewardedVideoCompleted();

        void onUserRewarded();
    }

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdLoadFailed(MaxError error);

        void onAdClicked();

        void onAdDisplayFailed();

        void onAdHidden();

        void onAdDisplayed();
    }

    /**
     * Events of the banner and MREC views.
     */
    public interface BannerListener {
        void onAdLoaded();

        /**
         * Unlike the other two listeners, this load failure carries no MaxError, and it does
         * nothing by default.
         */
        default void onAdLoadFailed() {
        }

        void onAdClicked();

        void onAdExpanded();

        void onAdCollapsed();

        void onAdDisplayed();

        default void onAdDisplayFailed() {
        }

        void onAdHidden();
    }

    /**
     * Has one abstract method, so a lambda can implement it.
     */
    public interface AdRevenueListener {
        void onAdRevenuePaid(MaxAd ad);
    }
}
