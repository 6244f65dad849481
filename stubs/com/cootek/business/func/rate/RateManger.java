// Stand-in for bbase's rating dialog: shows nothing.
package com.cootek.business.func.rate;

import android.content.Context;

public class RateManger {
    public interface onRateClickListener {
        void onRateClick(int rating);
    }

    public void setShortTitle(String title) {
    }

    public void showRateDialog(Context context, String feedbackMail) {
    }

    public void setOnRateClickListener(onRateClickListener listener) {
    }
}
