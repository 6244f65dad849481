// Stand-in for the bytedance ad SDK's full-screen video ad: a blank video that is over as soon as
// it is shown. clickBar() and close() stand for the user's taps on its bar and close button.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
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
}
