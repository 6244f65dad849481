// Replacement for uluru's PrefsHelper: the app's SharedPreferences ("uluru_prefs").
package com.uluru.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cootek.business.bbase;

public class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences("uluru_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
