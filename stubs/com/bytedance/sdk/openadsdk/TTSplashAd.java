// Stand-in for the bytedance ad SDK's splash ad: a blank view. It reports itself shown when it is
// attached to a window and its time over SHOW_TIME later; a tap on it reports the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    public static final long SHOW_TIME = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mView;
    private AdInteractionListener mListener;
    private final Runnable mTimeOver = () -> {
        if (mListener != null) {
            mListener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        mView = new View(context);
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, 2);
            }
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, 2);
                }
                v.postDelayed(mTimeOver, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(mTimeOver);
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
