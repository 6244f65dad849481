// Stand-in for the GarsaLix ad SDK's logger switch.
package com.garsalix.sdk.mobileads.utils;

import android.util.Log;

import com.garsalix.sdk.ads.AdsFlags;

public class LoggerUtils {

    public static boolean isDebugEnable() {
        return AdsFlags.debugEnabled;
    }

    public static void printstacktrace(Throwable e) {
        Log.w("GarsaLix", "error", e);
    }
}
