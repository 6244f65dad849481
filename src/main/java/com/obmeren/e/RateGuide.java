/*
 * Acts as the ActivityGate condition for a rate dialog, shown at most once per object and at most
 * twice overall through a stored counter. It is not shown again on the day stored as the guide
 * date, or while bbase.hades() reports shown. When test passes it bumps the counter, records
 * today's date and shows the dialog. A rate click sets the counter to 2, so the dialog never
 * passes again.
 */
package com.obmeren.e;

import android.app.Activity;
import android.content.Context;

import com.cootek.business.bbase;
import com.cootek.business.func.rate.RateManger;
import com.cootek.deatting.R;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.DateFormats;

public class RateGuide implements ActivityGate.Condition {

    /**
     * Blocks a second dialog from the same instance even when the stored checks would allow one.
     */
    private boolean shownRateDialog = false;

    public RateGuide() {
    }

    /**
     * Each branch only logs which check matched, and the result is false. Only when no check
     * matches does it return true, so test shows the dialog.
     */
    private boolean shouldShowRateDialog(long rateGuideShownTime) {
        if (shownRateDialog) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 1");
        } else if (rateGuideShownTime >= 2) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 2");
        } else if (bbase.hades().hadesShown()){
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 3");
        } else if (DateFormats.getCurrentCompactDate().equals(AppPrefs.getExitGuideDate())) {
            bbase.loge("vz-RateGuide", "shouldShowRateDlg 4");
        } else {
            return true;
        }
        return false;
    }

    private void showRateDialog(Context context) {
        bbase.rate().setShortTitle(context.getString(R.string.app_name));
        bbase.rate().showRateDialog(context, "feedback@mail.example");
        bbase.rate().setOnRateClickListener(new RateManger.onRateClickListener() {
            @Override
            public void onRateClick(int rating) {
                AppPrefs.setRateGuideShowTime(2);
            }
        });
    }

    @Override
    public boolean test(Activity activity) {
        int rateGuideShowTime = AppPrefs.getRateGuideShowTime();
        if (shouldShowRateDialog(rateGuideShowTime)) {
            rateGuideShowTime++;
            AppPrefs.setRateGuideShowTime(rateGuideShowTime);
            shownRateDialog = true;
            AppPrefs.setExitGuideDate(DateFormats.getCurrentCompactDate());
            showRateDialog(activity);
            return true;
        } else {
            return false;
        }
    }
}
