/*
 * Follows the launch path in one Robolectric test. The launcher component is read from the package
 * manager and the splash is built from that intent. The main looper's clock is then moved forward
 * so the splash's delayed start fires, and the intent it started is used to build the main
 * activity. The screenshot step runs only when the configured graphics mode is native; otherwise
 * the test ends after printing the screen.
 */
package com.obmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obmeren.act.MainActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's application, its launcher activity (the splash,
 * whose consent step the GDPR stand-in answers), then the main screen 500 ms later. Prints the
 * activity on screen and, with native graphics on, saves a screenshot of it. Run: mvn test -Dtest=StartApp
 * (with -Drobolectric.graphicsMode=NATIVE for the screenshot, on Linux x86-64)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void startsLauncherAndReachesMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that Robolectric created the manifest's application class rather than a plain
        // Application.
        assertTrue(app instanceof QrcApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by the name in the manifest's launch intent. If the
        // manifest declared no launcher, launch would be null and this line would throw.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("On screen: " + splash.getClass().getName());
        // Robolectric's main looper is paused; idleFor moves its clock 500 ms and runs whatever is
        // due by then, including the splash's delayed start of the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it starts the main screen, so back cannot
        // return to it.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs tasks posted during setup, so the pager's current item is settled before it is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        System.out.println("On screen: " + main.getClass().getName() + ", page " + pager.getCurrentItem());
        // Without native graphics the test stops here, after the launch checks and printed lines.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }

        View decor = main.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured w360dp-h640dp at xhdpi, where one dp is two pixels:
        // 360 × 2 = 720 and 640 × 2 = 1280.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file goes to the directory named by the build.dir system property, or to "target"
        // when it is unset.
        File png = new File(System.getProperty("build.dir", "target"), "start-screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
