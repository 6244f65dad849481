// Stand-in for the bytedance ad SDK's interaction (popup) ad: a dialog with a blank view. Showing it
// reports the show, a tap on the view the click, and dismissing the dialog the dismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    // The SDK's (obfuscated) name for its ad dialog; TTRelayPopupActivity reaches it by reflection.
    private final Dialog c;
    private AdInteractionListener mListener;

    TTInteractionAd(Context context) {
        c = new Dialog(context);
        View blank = new View(context);
        blank.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
        c.setContentView(blank);
        c.setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onAdDismiss();
            }
        });
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInteractionAd(Activity activity) {
        c.show();
        if (mListener != null) {
            mListener.onAdShow();
        }
    }
}
