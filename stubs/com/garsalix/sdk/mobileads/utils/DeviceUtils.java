// Stand-in for the GarsaLix ad SDK's device helper: package, version, locale, screen size, operator
// and Android id from the platform; no advertising id, network type or location (blank).
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceUtils {

    public static String getGaid(Context ctx) {
        return "";
    }

    public static String getUserAgent(Context ctx) {
        return System.getProperty("http.agent", "");
    }

    public static String getBundleId(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isTablet(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getNetworkType(Context ctx) {
        return 0;
    }

    public static String getMcc(Context ctx) {
        String op = getOperator(ctx);
        return op.length() >= 5 ? op.substring(0, 3) : "";
    }

    public static String getMnc(Context ctx) {
        String op = getOperator(ctx);
        return op.length() >= 5 ? op.substring(3) : "";
    }

    private static String getOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    public static String getLatitude(Context ctx) {
        return "";
    }

    public static String getLongitude(Context ctx) {
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
