/*
 * Checks what the splash screen does after its consent step. In the default run MainActivity opens
 * exactly 500 ms later and the splash finishes. A launch carrying the pinned-shortcut extra logs a
 * record line under the "bbase" tag. A consent dialog replaced by one that cancels closes the
 * splash without opening anything. The main looper's clock is advanced by hand, so the timings are
 * exact.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cootek.privacywrapper.GdprWrapper;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The user cancels the consent dialog. */
    @Implements(GdprWrapper.class)
    public static class ShadowCancelledGdpr {
        /**
         * Robolectric shadow that makes GdprWrapper call the listener's onCancel at once instead
         * of showing a dialog.
         */
        @Implementation
        protected void tryShowingGdpr(Activity activity, Context context, GdprWrapper.OnDefaultGdprListener listener) {
            listener.onCancel();
        }
    }

    /**
     * Reports whether any log entry under tag "bbase" carries exactly the shortcut record message;
     * entries from other tags are ignored.
     */
    private static boolean shortcutRecorded() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bbase")) {
            if (item.msg.equals("record /APP/JK_CLICK_PV")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensMainScreen500msAfterConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 499 ms of looper time nothing has started, and one more millisecond is enough,
        // which pins the delay at exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A normal launch carries no shortcut extra, so no record is logged.
        assertFalse(shortcutRecorded());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen opens on its first page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void pinnedShortcutLaunchIsRecorded() {
        // The extra's key and value are the same string; the splash logs the record during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("from_pinned_shortcut", "from_pinned_shortcut");
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertTrue(shortcutRecorded());
    }

    @Test
    @Config(shadows = ShadowCancelledGdpr.class, instrumentedPackages = "com.cootek.privacywrapper")
    public void cancellingConsentClosesTheSplash() {
        // instrumentedPackages on the test lets the shadow replace the library class; a second of
        // looper time covers the 500 ms delay, yet the splash only finishes and starts nothing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
