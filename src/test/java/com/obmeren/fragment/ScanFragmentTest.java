/*
 * Drives ScanFragment inside a real MainActivity. setUp builds the activity, takes the fragment at
 * page 0 of the main ViewPager, and drains the activity starts made during startup, so each test
 * sees only its own. Results are fed straight to handleResult or onActivityResult instead of the
 * camera. They are then checked through the ResultActivity intent extras, AppPrefs' success count
 * and ScanResultCache. The other tests cover the light buttons, the timed scan tip, the drawer and
 * the ad slot that appears after enough scans.
 */
package com.obmeren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obmeren.act.MainActivity;
import com.obmeren.act.ResultActivity;
import com.obmeren.bean.ScanResultBean;
import com.obmeren.db.ScanResultCache;
import com.obmeren.db.TestCaches;
import com.obmeren.qrcode.decode.QrImages;
import com.obmeren.util.AppPrefs;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private MainActivity activity;
    private ScanFragment scan;

    @Before
    public void setUp() throws Exception {
        // Resets the cache singletons and the io scheduler before the activity is built.
        TestCaches.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        scan = (ScanFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The loop body is empty: each call pops one recorded start until null, so launches made
        // during startup never reach nextResultIntent.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Pops the next started activity and fails unless it is ResultActivity.
     */
    private Intent nextResultIntent() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cameraScanOpensTheResultCountsAndSavesHistory() {
        scan.handleResult(new Result("https://example.com/a", null, null, BarcodeFormat.QR_CODE));

        Intent next = nextResultIntent();
        assertEquals("URI", next.getStringExtra("/RESULT_TYPE"));
        assertEquals("https://example.com/a", next.getStringExtra("/RESULT_RAW"));
        // scan_result_src is 0 for a camera scan and 2 for an album pick, as the next test shows;
        // the default -1 would mean the extra is missing.
        assertEquals(0, next.getIntExtra("scan_result_src", -1));
        // Robolectric gives each test fresh preferences, so one successful scan reads as 1.
        assertEquals(1, AppPrefs.getScanSuccessNum());
        List<ScanResultBean> saved = ScanResultCache.getInstance().queryAll();
        assertEquals(1, saved.size());
        assertEquals("URI", saved.get(0).getType());
        // The history record stores the same JSON that was handed to ResultActivity.
        assertEquals(next.getStringExtra("/RESULT_JSON"), saved.get(0).getFormatContent());
    }

    @Test
    public void albumScanDecodesThePickedImageOrToastsNothingFound() throws Exception {
        // The album button launches an ACTION_GET_CONTENT picker. The picked image is then
        // returned by calling onActivityResult directly, with 140 as the request code.
        activity.findViewById(R.id.iv_topbar_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Intent picked = new Intent().setData(QrImages.write(activity.getCacheDir(), "album text", false));
        scan.onActivityResult(140, Activity.RESULT_OK, picked);
        Intent next = nextResultIntent();
        assertEquals("TEXT", next.getStringExtra("/RESULT_TYPE"));
        assertEquals("album text", next.getStringExtra("/RESULT_RAW"));
        assertEquals(2, next.getIntExtra("scan_result_src", -1));
        assertEquals(1, ScanResultCache.getInstance().queryAll().size());

        // A picture with no code starts no activity and shows the nothing-decoded toast instead.
        scan.onActivityResult(140, Activity.RESULT_OK, new Intent().setData(QrImages.write(activity.getCacheDir(), null, false)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_decode_nothing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanTabControls() throws Exception {
        ImageView topLight = (ImageView) activity.findViewById(R.id.iv_topbar_light);
        ImageView stateLight = (ImageView) activity.findViewById(R.id.iv_light_state);
        assertEquals(View.VISIBLE, topLight.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_album).getVisibility());

        // Either light button toggles the light, and both icons follow one state: on after the
        // first click, off after the second.
        topLight.performClick();
        assertEquals(R.mipmap.ic_topbar_light_on, shadowOf(topLight.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_light_on, shadowOf(stateLight.getDrawable()).getCreatedFromResId());
        stateLight.performClick();
        assertEquals(R.mipmap.ic_topbar_light_off, shadowOf(topLight.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_light_off, shadowOf(stateLight.getDrawable()).getCreatedFromResId());

        TextView tips = (TextView) activity.findViewById(R.id.tv_scan_tips);
        // Six seconds of looper time after start, the tip is visible with the focus-code text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(activity.getString(R.string.tips_focus_code), tips.getText().toString());
        scan.setUserVisibleHint(true); // the tip starts again while its timer runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // onPause must hide the tip; the sleep below then checks that no timer still running from
        // before the pause changes its text.
        scan.onPause();
        assertEquals(View.GONE, tips.getVisibility());
        Thread.sleep(4500); // a timer left running would switch the tip 4 s after it started
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tips_focus_code), tips.getText().toString());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.iv_drawer).performClick();
        // The drawer slides open: a second of looper time plus one computeScroll completes the
        // animation before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the drawer's slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void theAdSlotOpensFromTheFifthSuccessfulScan() {
        // Four successful scans leave materialAd null, and the fifth creates it.
        for (int i = 0; i < 4; i++) {
            scan.handleResult(new Result("code " + i, null, null, BarcodeFormat.QR_CODE));
        }
        assertNull(scan.materialAd);
        scan.handleResult(new Result("code 4", null, null, BarcodeFormat.QR_CODE));
        assertNotNull(scan.materialAd);
    }
}
