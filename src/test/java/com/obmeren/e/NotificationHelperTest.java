/*
 * Checks the two clickable areas of the notification built by NotificationHelper. The
 * notification's RemoteViews are inflated into a FrameLayout so their clicks can be performed.
 * Robolectric's shadow application then reports which activity each click started.
 */
package com.obmeren.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.obmeren.act.MainActivity;
import com.obmeren.act.SettingActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void quickScanOpensTheScanPageAndTheIconOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new NotificationHelper().buildNotification(app);
        View view = notification.contentView.apply(app, new FrameLayout(app));

        view.findViewById(R.id.ll_quick_scan).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), scan.getComponent().getClassName());
        // The quick-scan click must carry the "notify_quick_scan" extra set to 80; the default 0
        // would mean the extra is missing.
        assertEquals(80, scan.getIntExtra("notify_quick_scan", 0));

        view.findViewById(R.id.iv_notify_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
