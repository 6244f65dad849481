// Stand-in for the bytedance ad SDK's ad loader (TTAdNative). Nothing is fetched: on the main
// thread, a request without a code id gets ERROR_NO_CODE_ID, any other gets blank ads, as many as
// the slot asks (a single-ad request asking for none gets null).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_CODE_ID = 4000;

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, listener, () -> {
            List<TTFeedAd> ads = new ArrayList<TTFeedAd>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoAdLoad(slot.getAdCount() > 0 ? new TTRewardVideoAd() : null);
            listener.onRewardVideoCached();
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        answer(slot, listener, () -> listener.onInteractionAdLoad(slot.getAdCount() > 0 ? new TTInteractionAd(mContext) : null));
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        answer(slot, listener, () -> listener.onSplashAdLoad(slot.getAdCount() > 0 ? new TTSplashAd(mContext) : null));
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        answer(slot, listener, () -> listener.onBannerAdLoad(slot.getAdCount() > 0 ? new TTBannerAd(mContext) : null));
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(slot.getAdCount() > 0 ? new TTFullScreenVideoAd() : null);
            listener.onFullScreenVideoCached();
        });
    }

    /**
     * Unlike the real SDK, which requests ads from its servers, this stub fetches nothing. It only
     * checks that a code id is set, then answers on the next main-thread turn with the error or
     * blank ads.
     */
    private void answer(final AdSlot slot, final ErrorListener listener, final Runnable blankAds) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
            } else {
                blankAds.run();
            }
        });
    }
}
