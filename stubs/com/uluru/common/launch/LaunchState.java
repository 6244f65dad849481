// Replacement for uluru's LaunchState: the first-launch flag, kept in the app's SharedPreferences.
package com.uluru.common.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.cootek.business.bbase;

public class LaunchState {
    private static SharedPreferences prefs() {
        return bbase.app().getSharedPreferences("uluru_launch", Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean("first_launch", firstLaunch).apply();
    }
}
