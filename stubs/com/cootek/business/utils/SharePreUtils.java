// Replacement for bbase's SharePreUtils: the app's SharedPreferences ("bbase_share_pre").
package com.cootek.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cootek.business.bbase;

public class SharePreUtils {
    private static final SharePreUtils instance = new SharePreUtils();

    public static SharePreUtils getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences("bbase_share_pre", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
