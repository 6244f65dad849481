// Stand-in for the GarsaLix ad SDK's settings, kept in the app's SharedPreferences. The ad server
// address is a setting that points at this machine (loopback) unless set otherwise.
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkConfig {
    public static final String DEFAULT_AD_URL = "http://127.0.0.1:8080/ad";

    private final SharedPreferences prefs;

    public SdkConfig(Context ctx) {
        prefs = ctx == null ? null : ctx.getSharedPreferences("garsalix_sdk", Context.MODE_PRIVATE);
    }

    public String getAdUrl() {
        return prefs == null ? DEFAULT_AD_URL : prefs.getString("ad_url", DEFAULT_AD_URL);
    }

    public void setAdUrl(String url) {
        prefs.edit().putString("ad_url", url).commit();
    }

    public boolean isVastInlineMode() {
        return prefs != null && prefs.getBoolean("vast_inline", false);
    }

    public int getMaxRedirects() {
        return prefs == null ? 5 : prefs.getInt("max_redirects", 5);
    }

    public boolean isGpsEnabled() {
        return prefs != null && prefs.getBoolean("gps_enabled", false);
    }

    public boolean isAdIdEnabled() {
        return prefs == null || prefs.getBoolean("adid_enabled", true);
    }

    public String getLocationAccuracy() {
        return prefs == null ? "" : prefs.getString("location_accuracy", "");
    }
}
