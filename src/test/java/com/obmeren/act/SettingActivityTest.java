/*
 * Checks the settings screen's toolbar title and the notification switch. The switch starts or
 * stops NotificationService and stores its state, which later SettingActivity and MainActivity
 * instances read back. The service test drives the service through Robolectric and checks its
 * foreground notification and its teardown.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.kyleduo.switchbutton.SwitchButton;
import com.obmeren.service.NotificationService;
import com.obmeren.util.AppPrefs;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void toolbarKeepsTheScreensTitle() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * Builds a fresh SettingActivity on each call, so the switch's checked state comes from the
     * stored setting and not from an earlier view.
     */
    private SwitchButton openSwitch() {
        return (SwitchButton) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_switch);
    }

    @Test
    public void switchRunsTheNotificationServiceAndIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        SwitchButton button = openSwitch();
        // With nothing stored yet, the switch starts unchecked and no service has been started.
        assertFalse(button.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        button.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // The started intent is fed to a real NotificationService instance; after onStartCommand
        // it must be in the foreground with notification id 4364.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        assertEquals(4364, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(openSwitch().isChecked());

        // A new MainActivity starts the service again when the setting is on.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Turning the switch off stops the service and clears the stored flag, so a newly built
        // settings screen shows it unchecked.
        button.performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPrefs.isNotificationEnabled());
        assertFalse(openSwitch().isChecked());
        // Destroying the service takes it out of the foreground.
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
