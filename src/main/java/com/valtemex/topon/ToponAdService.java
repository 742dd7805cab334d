/*
 * Connects an ad SDK to BaseAdService for one rewarded video and one native ad view. The expected
 * order is init, then initRewardVideo or initNativeAd to create the SDK objects, then the load
 * calls. A show or deliver request made before its ad is ready sets a pending flag, and the
 * listener callbacks act on that flag later. rewardListener forwards events to adListener.
 * nativeListener builds the native view, and deliverNativeAdView hands it to nativeViewListener.
 * destroy clears the listeners, the view and both pending flags, but keeps the SDK objects.
 */
package com.valtemex.topon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.valtemex.common_ad.BaseAdService;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.h;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.e;
import com.anythink.nativead.api.f;
import com.anythink.nativead.api.g;

import java.util.HashMap;
import java.util.Map;

public class ToponAdService extends BaseAdService {

    private static final String TAG = "ToponAdService";

    // 激励视频未加载完成时请求了展示，加载完成后自动展示
    private boolean pendingVideoShow;

    // 原生广告未加载完成时请求了展示，渲染完成后自动回调
    private boolean pendingNativeShow;

    private ATNativeAdView nativeAdView;

    private com.anythink.nativead.api.a_2 nativeAd;

    private com.anythink.rewardvideo.b.a_2 rewardVideoAd;

    /**
     * Its no-argument callback builds the view through showNativeAd. The error callback is empty,
     * so a failed load leaves pendingNativeShow set and delivers no view.
     */
    private f nativeListener = new f() {
        @Override
        public void a() {
            showNativeAd();
        }

        @Override
        public void a(h adError) {

        }
    };

    /**
     * The no-argument callback first plays a pending show and then reports a successful load. a(h)
     * reports a failed load, c reports close, e reports start, and a(ATAdInfo) reports the reward,
     * each only when adListener is set.
     */
    private com.anythink.rewardvideo.b.c_2 rewardListener = new com.anythink.rewardvideo.b.c_2() {
        @Override
        public void a() {
            // The flag is cleared first so that one pending request plays only once. If c() still
            // returns false, showRewardVideo sets the flag again.
            if (pendingVideoShow) {
                pendingVideoShow = false;
                showRewardVideo();
            }
            if (adListener != null) {
                adListener.onVideoLoaded(true);
            }
        }

        @Override
        public void b(ATAdInfo atAdInfo) {
            Log.e(TAG, atAdInfo.toString());
        }

        @Override
        public void c(ATAdInfo atAdInfo) {
            if (adListener != null) {
                adListener.onVideoClosed();
            }
        }

        @Override
        public void d(ATAdInfo atAdInfo) {

        }

        @Override
        public void e(ATAdInfo atAdInfo) {
            Log.e(TAG, atAdInfo.toString());
            if (adListener != null) {
                adListener.onVideoStart();
            }
        }

        @Override
        public void a(h adError) {
            Log.e(TAG, adError.toString());
            if (adListener != null) {
                adListener.onVideoLoaded(false);
            }
        }

        @Override
        public void a(h adError, ATAdInfo atAdInfo) {
            Log.e(TAG, atAdInfo.toString() + "//adError:" + adError.toString());
        }

        @Override
        public void a(ATAdInfo atAdInfo) {
            if (adListener != null) {
                adListener.onVideoRewarded();
            }
        }
    };

    /**
     * These callbacks only log and never reach adListener or nativeViewListener.
     */
    private e nativeAdListener = new e() {
        @Override
        public void a(ATNativeAdView view, ATAdInfo entity) {
            Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
        }

        @Override
        public void b(ATNativeAdView view, ATAdInfo entity) {
            Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
        }

        @Override
        public void a(ATNativeAdView view) {
            Log.i(TAG, "native ad onAdVideoEnd");
        }

        @Override
        public void b(ATNativeAdView view) {
            Log.i(TAG, "native ad onAdVideoStart");
        }

        @Override
        public void a(ATNativeAdView view, int progress) {
            Log.i(TAG, "native ad onAdVideoProgress:" + progress);
        }
    };

    /**
     * nativeAd is dereferenced without a check, so initNativeAd must have created it. When c()
     * returns null, nothing is built and nativeAdView stays null.
     */
    private void showNativeAd() {
        // 获取广告对象
        g nativeAdInternal = nativeAd.c();
        // 先创建ATNativeAdView。
        if (nativeAdInternal != null) {
            nativeAdView = new ATNativeAdView(context);
            nativeAdInternal.a(nativeAdListener);
            NativeAdRender config = new NativeAdRender(context);
            nativeAdInternal.a(nativeAdView, config);

            nativeAdView.setVisibility(View.VISIBLE);
            nativeAdInternal.a(nativeAdView, config.getClickViews(), null);
            // The view is delivered here only if an earlier deliverNativeAdView call found no
            // view. Otherwise it waits for the next deliverNativeAdView call.
            if (pendingNativeShow) {
                deliverNativeAdView();
            }
        }
    }

    @Override
    public void init(Context appContext, String appId, String key) {
        // A null context skips SDK setup without telling the caller.
        if (appContext != null) {
            ATSDK.a(appContext, appId, key);
        }
    }

    @Override
    public void initRewardVideo(String videoAdId) {
        // A null or empty id leaves rewardVideoAd null, and then showRewardVideo and
        // loadRewardVideo do nothing.
        if (!TextUtils.isEmpty(videoAdId)) {
            rewardVideoAd = new com.anythink.rewardvideo.b.a_2(context, videoAdId);
            rewardVideoAd.a(rewardListener);
        }
    }

    @Override
    public void deliverNativeAdView() {
        // Before the view exists, the request is remembered and showNativeAd completes it. A null
        // nativeViewListener means a ready view is not handed out.
        if (nativeAdView != null) {
            if (nativeViewListener != null) {
                nativeViewListener.onNativeViewReady(nativeAdView);
            }
        } else {
            pendingNativeShow = true;
        }
    }

    @Override
    public void showRewardVideo() {
        if (rewardVideoAd != null) {
            // When c() returns false, the show waits for rewardListener's no-argument callback.
            // When adListener is null, a ready video is neither shown nor marked pending.
            if (rewardVideoAd.c()) {
                if (adListener != null) {
                    rewardVideoAd.a(context);
                }
            } else {
                pendingVideoShow = true;
            }
        }
    }

    @Override
    public void loadRewardVideo(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.d();
        }
    }

    @Override
    public void initNativeAd(String nativeAdId) {
        if (!TextUtils.isEmpty(nativeAdId)) {
            nativeAd = new com.anythink.nativead.api.a_2(context, nativeAdId, nativeListener);
        }
    }

    @Override
    public void loadNativeAd(Context context) {
        // A view that already exists blocks reloading, so only one native ad loads until destroy
        // clears nativeAdView.
        if (nativeAd != null && context != null && nativeAdView == null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // For example, a screen 1080 pixels wide gives width 1078 and height 1078*627/1200 =
            // 563 after integer division.
            int width = screenWidth - 2;
            // 使广告图片统一宽高比 1200:627
            int height = width * 627 / 1200;
            Map<String, Object> nativeAdLocalExtra = new HashMap<String, Object>();
            nativeAdLocalExtra.put("key_width", width);
            nativeAdLocalExtra.put("key_height", height);
            nativeAd.a(nativeAdLocalExtra);
            nativeAd.e();
        }
    }

    @Override
    public void destroy() {
        if (nativeAdView != null) {
            nativeAdView.a();
        }
        nativeViewListener = null;
        adListener = null;
        // Clearing nativeAdView lets loadNativeAd run again. nativeAd and rewardVideoAd are kept,
        // so loading can restart without new init calls.
        nativeAdView = null;
        pendingNativeShow = false;
        pendingVideoShow = false;
    }
}
