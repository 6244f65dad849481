/*
 * Exercises the history page of MainActivity (main pager item 2), with its scan and create tabs.
 * It runs against records seeded in setUp: two ZXing-parsed scans and two encode beans, each
 * inserted oldest first. page() finds a fragment's view among the activity's fragments and their
 * children. row() reads a list row's text. confirm() checks that an AlertDialog is showing,
 * presses its positive button and returns its message. The tests open entries, delete by long
 * press, clear all through the shared iv_history_clear button, and use the empty panel's action
 * that switches the main pager.
 */
package com.obmeren.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.obmeren.act.EncodeActivity;
import com.obmeren.act.MainActivity;
import com.obmeren.act.ResultActivity;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.db.DbCache;
import com.obmeren.db.EncodeResultCache;
import com.obmeren.db.ScanResultCache;
import com.obmeren.db.TestCaches;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Resets the singletons and the io scheduler before anything is seeded.
        TestCaches.reset();
        Context app = RuntimeEnvironment.getApplication();
        DbCache.initCache(app, "ScanResult", 1);
        DbCache.initCache(app, "EncodeResult", 1);
        // "first text" is parsed as TEXT and the link as URI; the link, saved second, is the
        // newest scan.
        for (String text : new String[]{"first text", "https://example.com/second"}) {
            ScanResultCache.getInstance().saveParsedResult(
                    ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE)));
        }
        for (String text : new String[]{"old", "https://new.example"}) {
            // The link becomes a URI bean and "old" a TEXT bean; the link is inserted second, so
            // it is the newest.
            UserInputQRCodeBean bean = new UserInputQRCodeBean(text.startsWith("http") ? TypeEnum.URI : TypeEnum.TEXT);
            bean.setContent1(text);
            EncodeResultCache.getInstance().insert(bean);
        }
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Runs 100 ms of main-looper time so posted work and short UI steps can finish.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Searches top-level fragments and one level of their children, returning the first match; if
     * none matches it throws an AssertionError naming the class.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError(type);
    }

    /**
     * getChildAt counts attached row views, which match list indexes here because only two rows
     * are seeded.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.rc_item_content)).getText().toString();
    }

    /**
     * The latest alert dialog is the one just opened. After the positive click, idle lets the
     * deletion and list refresh run before the message is returned.
     */
    private String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    @Test
    public void tabsListNewestFirstOpenEntriesDeleteClearAndSwitchFromTheEmptyPanel() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager mainPager = main.findViewById(R.id.vp_main);
        mainPager.setCurrentItem(2);
        idle();

        View scan = page(HistoryScanFragment.class);
        RecyclerView scans = scan.findViewById(R.id.rc_view);
        // Newest first: the link saved second is row 0.
        assertEquals(2, scans.getChildCount());
        assertEquals("https://example.com/second", row(scans, 0));
        assertEquals("first text", row(scans, 1));
        // Clicking a scan row opens ResultActivity with that record's type and raw text.
        scans.getChildAt(0).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("URI", result.getStringExtra("/RESULT_TYPE"));
        assertEquals("https://example.com/second", result.getStringExtra("/RESULT_RAW"));

        // Long-pressing row 1 ("first text") asks for confirmation, and accepting deletes only
        // that record.
        scans.getChildAt(1).performLongClick();
        confirm();
        assertEquals("https://example.com/second", ScanResultCache.getInstance().queryAll().get(0).getContent());
        assertEquals(1, scans.getChildCount());
        main.findViewById(R.id.iv_history_clear).performClick();
        // While the scan tab is selected, the shared clear button acts on scan history, as its
        // message says.
        assertEquals("Clear all scan history?", confirm());
        assertEquals(0, ScanResultCache.getInstance().queryAll().size());
        // With no records left the empty panel shows, and its action switches the main pager to
        // page 0.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_history_empty).getVisibility());
        scan.findViewById(R.id.tv_empty_action).performClick();
        idle();
        assertEquals(0, mainPager.getCurrentItem());

        mainPager.setCurrentItem(2);
        ((ViewGroup) page(HistoryHomeFragment.class).findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        idle();
        // Clicking tab 1 of the history tab layout brought up the create list, which is also
        // newest first.
        View create = page(HistoryEncodeFragment.class);
        RecyclerView creates = create.findViewById(R.id.rc_view);
        assertEquals("https://new.example", row(creates, 0));
        assertEquals("old", row(creates, 1));
        // A create row opens EncodeActivity with db_mode 3 and the stored bean as the "input_bean"
        // parcelable.
        creates.getChildAt(0).performClick();
        Intent encode = shadowOf(main).getNextStartedActivity();
        assertEquals(EncodeActivity.class.getName(), encode.getComponent().getClassName());
        assertEquals(3, encode.getIntExtra("db_mode", 0));
        assertEquals("https://new.example", ((UserInputQRCodeBean) encode.getParcelableExtra("input_bean")).getContent1());

        creates.getChildAt(0).performLongClick();
        confirm();
        assertEquals("old", EncodeResultCache.getInstance().queryAll().get(0).getContent1());
        main.findViewById(R.id.iv_history_clear).performClick();
        assertEquals("Clear all create history?", confirm());
        assertEquals(0, EncodeResultCache.getInstance().queryAll().size());
        // On the create tab, the empty panel's action switches to page 1 instead.
        create.findViewById(R.id.tv_empty_action).performClick();
        idle();
        assertEquals(1, mainPager.getCurrentItem());
    }

    @Test
    public void scanPageShowsAndBindsTheSharedClearButtonWhenTheCreatePageIsEmptyOrItsListFillsLater() {
        // The creates are cleared before the activity exists, so the create page starts empty
        // while the scan page still holds two records.
        EncodeResultCache.getInstance().deleteAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        idle();
        View clear = main.findViewById(R.id.iv_history_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("Clear all scan history?", confirm());
        assertEquals(View.GONE, clear.getVisibility());

        // After visiting the create tab and returning, saving a scan and pausing then resuming the
        // activity must show the clear button again, still bound to scan history.
        ViewGroup tabs = page(HistoryHomeFragment.class).findViewById(R.id.tab_layout);
        tabs.getChildAt(1).performClick();
        idle();
        tabs.getChildAt(0).performClick();
        idle();
        ScanResultCache.getInstance().saveParsedResult(
                ResultParser.parseResult(new Result("later", null, null, BarcodeFormat.QR_CODE)));
        // Pausing then resuming lets the scan page reload its list and notice the newly saved
        // record.
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("Clear all scan history?", confirm());
        assertEquals(0, ScanResultCache.getInstance().queryAll().size());
    }
}
