// Stand-in for the bytedance ad SDK's rewarded video ad: a blank video that is over as soon as it
// is shown. clickBar(), close() and verifyReward(...) stand for the user's taps and the server's
// reward check.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);
    }

    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (mListener != null) {
            mListener.onAdShow();
            mListener.onVideoComplete();
        }
    }

    public void clickBar() {
        if (mListener != null) {
            mListener.onAdVideoBarClick();
        }
    }

    public void close() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    public void verifyReward(boolean verified, int amount, String name) {
        if (mListener != null) {
            mListener.onRewardVerify(verified, amount, name);
        }
    }
}
