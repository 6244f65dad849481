/*
 * Stores app flags and counters under fixed keys in two key-value stores. SharePreUtils holds the
 * notification, first-launch, exit-guide, rate-guide and install-date values; PrefsHelper holds
 * the batch-mode tip, doc-button and scan-count values. Each getter supplies its own default for
 * an absent key. The first-launch flag is read once per process and then served from a static
 * cache that setFirstLaunch does not update.
 */
package com.obmeren.util;

import com.cootek.business.utils.SharePreUtils;
import com.uluru.common.prefs.PrefsHelper;

/**
 * SharedPreferences helpers
 */
public class AppPrefs {

    /**
     * Null until the first isFirstLaunch call, then holds that stored value for the rest of the
     * process.
     */
    private static Boolean cachedFirstLaunch = null;

    public static boolean isNotificationEnabled() {
        return SharePreUtils.getInstance().getBoolean("notification_status",
                false);
    }

    public static void setNotificationEnabled(boolean state) {
        SharePreUtils.getInstance().putBoolean("notification_status", state);
    }

    public static boolean isFirstLaunch() {
        if(cachedFirstLaunch== null) {
            cachedFirstLaunch = SharePreUtils.getInstance().getBoolean("app_first_launch_n", true);
        }
        return cachedFirstLaunch;
    }

    public static void setFirstLaunch(boolean key) {
        SharePreUtils.getInstance().putBoolean("app_first_launch_n", key);
    }

    public static void setExitGuideDate(String date) {
        SharePreUtils.getInstance().putString("EXIT_GUIDE_DATE_RECORD", date);
    }

    public static String getExitGuideDate() {
        return SharePreUtils.getInstance().getString("EXIT_GUIDE_DATE_RECORD"
                , "0000");
    }

    public static void setRateGuideShowTime(int time) {
        SharePreUtils.getInstance().putInt("rate_guide_show_time", time);
    }

    public static int getRateGuideShowTime() {
        return SharePreUtils.getInstance().getInt("rate_guide_show_time", 0);
    }

    public static void saveFirstInstallDate(String date) {
        // Writes only when the key is absent, so the first date saved is kept and later calls do
        // nothing.
        if (!SharePreUtils.getInstance().contains("/DATE_APP_FIRST_INSTALL")) {
            SharePreUtils.getInstance().putString("/DATE_APP_FIRST_INSTALL", date);
        }
    }

    public static void setBatchModeTipsShown(boolean isShown) {
        PrefsHelper.getInstance().putBoolean("/HAD_SHOW_TIPS_FOR_BATCH_MODE", isShown);
    }

    public static boolean isBatchModeTipsShown() {
        return PrefsHelper.getInstance().getBoolean("/HAD_SHOW_TIPS_FOR_BATCH_MODE", false);
    }

    public static void setDocBtnClicked(boolean isClicked) {
        PrefsHelper.getInstance().putBoolean("/HAVE_CLICK_TO_DOC_BTN", isClicked);
    }

    public static boolean isDocBtnClicked() {
        return PrefsHelper.getInstance().getBoolean("/HAVE_CLICK_TO_DOC_BTN", false);
    }

    /**
     * Reads, then writes the count plus one: an absent key reads as 0, so the first call stores 1,
     * and a stored 3 becomes 4.
     */
    public static void incrementScanSuccessNum() {
        int count = getScanSuccessNum();
        count++;
        PrefsHelper.getInstance().putInt("SCAN_SUCCESS_NUM", count);
    }

    public static int getScanSuccessNum() {
        return PrefsHelper.getInstance().getInt("SCAN_SUCCESS_NUM", 0);
    }
}
