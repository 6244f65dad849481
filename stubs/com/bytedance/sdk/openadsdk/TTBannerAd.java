// Stand-in for the bytedance ad SDK's banner ad: a blank view that reports itself shown when it is
// attached to a window; a tap on it reports the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final View mView;
    private AdInteractionListener mListener;

    TTBannerAd(Context context) {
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
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getBannerView() {
        return mView;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
