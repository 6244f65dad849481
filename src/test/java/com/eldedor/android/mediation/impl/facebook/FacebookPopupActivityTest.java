/*
 * Checks the screen_shot_monitor flag that the popup activity writes into its own intent, before
 * and after the mediation SDK is initialized.
 */
package com.eldedor.android.mediation.impl.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookPopupActivityTest {

    @After
    public void reset() {
        // Clears the static instance so an initialization in one test does not carry into the
        // next.
        MediationInitializer.sMediation = null;
    }

    private boolean monitored(int space) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookPopupActivity.class)
                .putExtra(FacebookPopupActivity.BASE_MEDIATION_SPACE, space);
        // setup runs the activity through create, start and resume; because the default is true, a
        // false result must have been written by the activity.
        return Robolectric.buildActivity(FacebookPopupActivity.class, intent).setup().get()
                .getIntent().getBooleanExtra("screen_shot_monitor", true);
    }

    @Test
    public void marksTheScreenshotMonitorOnlyForInternalSpaces() {
        // Before the SDK is initialized no space counts as internal.
        assertEquals(false, monitored(5));

        // The manager is built with space 5, after which 5 counts as internal and 6 does not.
        MediationInitializer.initialize(RuntimeEnvironment.getApplication(), new MediationManager(5));
        assertEquals(true, monitored(5));
        assertEquals(false, monitored(6));
    }
}
