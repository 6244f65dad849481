/*
 * Checks MainActivity's three-page pager and its drawer. The first test moves pages by a bottom
 * tab tap, by an IntHolder posted on the default EventBus, and by the notify_quick_scan extra of a
 * new intent, checking the matching tab is selected. The second taps each drawer entry and reads
 * the started intent or the latest toast.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obmeren.bean.value.IntHolder;
import com.obmeren.fragment.EncodeEntranceFragment;
import com.obmeren.fragment.ScanFragment;
import com.obmeren.fragment.history.HistoryHomeFragment;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pagesFollowTabsEventsAndTheNotificationExtra() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        // The history page holds its own tab_layout, so the bottom bar is taken beside the pager.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1);

        // The adapter is expected to hold three pages, one per tab.
        assertEquals(3, pager.getAdapter().getCount());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        // Order is not checked, only that each page's fragment class is attached; the message
        // prints the found classes on failure.
        assertTrue(pages.toString(), pages.containsAll(Arrays.asList(ScanFragment.class, EncodeEntranceFragment.class, HistoryHomeFragment.class)));
        long now = SystemClock.uptimeMillis();
        // The pager refuses a down event, so swiping between pages is expected to be off and pages
        // change only through the tabs and events below.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0)));

        // The second tab moves the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Posting IntHolder(2) moves to page 2 and selects the third tab. Idling lets any delivery
        // posted to the main thread run first.
        EventBus.getDefault().post(new IntHolder(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        // An extra of 81 leaves the page at 2, while 80 moves to page 0 and selects the first tab.
        controller.newIntent(new Intent().putExtra("notify_quick_scan", 81));
        assertEquals(2, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("notify_quick_scan", 80));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void drawerEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.drawer_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.drawer_share).performClick();
        // Share starts a chooser; the wrapped intent carries the share_content string as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

        // Both permissions are granted first, so My docs can start the document list directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.drawer_my_docs).performClick();
        assertEquals(DocListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_drawer_ar).performClick();
        // The AR entry starts nothing and only shows the toast_of_ar_ai toast.
        assertEquals(activity.getString(R.string.toast_of_ar_ai), ShadowToast.getTextOfLatestToast());
    }
}
