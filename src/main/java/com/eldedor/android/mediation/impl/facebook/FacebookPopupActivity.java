/*
 * Audience Network popup activity. On creation it marks its own launching intent with whether the
 * mediation space it was started for is internal. Each startActivity and startActivityForResult
 * override catches ActivityNotFoundException, so a missing target only prints a stack trace
 * instead of crashing the caller.
 */
package com.eldedor.android.mediation.impl.facebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.ads.AudienceNetworkActivity;
import com.eldedor.android.mediation.impl.MediationInitializer;

public class FacebookPopupActivity extends AudienceNetworkActivity {

    public static final String BASE_MEDIATION_SPACE = "BASE_MEDIATION_SPACE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as space 0.
            int mediationSpace = intent.getIntExtra(BASE_MEDIATION_SPACE, 0);
            boolean screenShotMonitor = false;
            // Before mediation is initialized, sMediation is null and the flag stays false.
            if(MediationInitializer.sMediation != null){
                screenShotMonitor = MediationInitializer.sMediation.getMediationManager().isInternalSpace(mediationSpace);
            }
            // Set on the activity's own intent after super.onCreate has run, so only reads made
            // later see the flag.
            intent.putExtra("screen_shot_monitor",screenShotMonitor);
        }
    }

    /**
     * Each start override here passes the call to the superclass unchanged, and it logs a missing
     * handler instead of throwing it to the caller.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
