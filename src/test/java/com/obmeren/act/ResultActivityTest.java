/*
 * Drives scanned text through the scan tab into ResultActivity and checks that each kind of
 * content gets its own title, body and action buttons. The kinds covered are contact, link, geo
 * point, plain text and Wi-Fi. scanAndShow feeds a decoded result to the scan fragment and builds
 * the result screen from the intent it starts. click finds an action button by its label and
 * returns whatever that button starts. All cases run in one test against one MainActivity, so the
 * first contact screen is still open at the end for the back-press and destroy checks.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obmeren.db.TestCaches;
import com.obmeren.fragment.ScanFragment;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @After
    public void tearDown() {
        // Resets RxJava's global hooks so that none installed during this test carry over into
        // other test classes.
        RxJavaHooks.reset();
    }

    /** Scans the text with the camera path of the scan tab and opens the result screen it asks for. */
    private static ActivityController<ResultActivity> scanAndShow(MainActivity main, String text) {
        // Page 0 of the main pager holds the scan fragment; the fragment is fetched from the
        // adapter and handed a QR result with no raw bytes and no result points.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        ((ScanFragment) pager.getAdapter().instantiateItem(pager, 0))
                .handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        Intent next;
        // Earlier scans and screens can leave started intents queued, so the queue is drained
        // until the one for ResultActivity turns up; the loop expects such an intent to exist.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!ResultActivity.class.getName().equals(next.getComponent().getClassName()));
        // setup() runs create, start and resume, so the result views are filled in before the
        // caller reads them.
        return Robolectric.buildActivity(ResultActivity.class, next).setup();
    }

    /**
     * Looks for the button in the action container whose text matches the given string resource,
     * clicks it and returns the next started intent, which is null when the click starts nothing.
     */
    private static Intent click(ResultActivity activity, int label) {
        ViewGroup actions = (ViewGroup) activity.findViewById(R.id.action_container);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (((TextView) actions.getChildAt(i)).getText().toString().equals(activity.getString(label))) {
                actions.getChildAt(i).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // A missing label fails the test here rather than returning null, so a null result always
        // means a button was found and clicked.
        throw new AssertionError("no action " + activity.getString(label));
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreensAndTheirActions() throws Exception {
        // Clears the stored caches so that entries left by other tests cannot change what the
        // result screens show.
        TestCaches.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A MECARD with name, phone and email is shown as a contact whose body lists the phone as
        // "T: 5551234"; its Call action opens the dialer with a tel: URI rather than placing the
        // call.
        ActivityController<ResultActivity> contact = scanAndShow(main, "MECARD:N:Doe,John;TEL:5551234;EMAIL:j@example.com;;");
        assertEquals(main.getString(R.string.bar_title_contact), text(contact.get(), R.id.type_result_card));
        assertTrue(text(contact.get(), R.id.content_result_card).contains("T: 5551234"));
        Intent dial = click(contact.get(), R.string.call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        // For a link, both the card header and the action bar title use the link title, and "open
        // in app" starts WebActivity with the address in the "url_web" extra.
        ResultActivity url = scanAndShow(main, "https://example.com/a").get();
        assertEquals(main.getString(R.string.bar_title_link), text(url, R.id.type_result_card));
        assertEquals(main.getString(R.string.bar_title_link), url.getSupportActionBar().getTitle().toString());
        Intent web = click(url, R.string.open_in_app);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", web.getStringExtra("url_web"));

        ResultActivity geo = scanAndShow(main, "geo:40.7,-74.0").get();
        // The geo body lists longitude before latitude, each taken from its place in the
        // "geo:lat,lng" text.
        assertEquals("Lng: -74.0\nLat: 40.7", text(geo, R.id.content_result_card));
        // With activity checking on, Robolectric starts only intents that some registered activity
        // resolves; the drain loop then clears older intents so the next null comes from this
        // click alone.
        shadowOf(geo.getApplication()).checkActivities(true);
        while (shadowOf(geo).getNextStartedActivity() != null) { }
        assertNull(click(geo, R.string.result_action_map)); // no map app: nothing opens, nothing breaks
        // Registers a fake map activity for the same ACTION_VIEW geo intent, so the second click
        // now resolves and starts a view of the scanned point.
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "maps";
        mapApp.activityInfo.name = "maps.Map";
        shadowOf(geo.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:40.7,-74.0")), mapApp);
        assertEquals("geo:40.7,-74.0", click(geo, R.string.result_action_map).getDataString());

        ResultActivity text = scanAndShow(main, "hello world").get();
        assertEquals(main.getString(R.string.bar_title_text), text(text, R.id.type_result_card));
        // Copy puts the raw text on the clipboard and shows the copied toast; it starts no
        // activity, so its return value is ignored.
        click(text, R.string.result_action_copy);
        ClipboardManager clipboard = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());
        Intent search = click(text, R.string.result_action_search);
        // The search action opens WebActivity with the text URL-encoded into a search query, and
        // the space becomes %20.
        assertEquals("https://www.google.com/search?q=hello%20world", search.getStringExtra("url_web"));

        ResultActivity wifi = scanAndShow(main, "WIFI:S:Cafe;T:nopass;;").get();
        // A Wi-Fi code with no password yields a single row in the action container, showing the
        // security type and no action buttons.
        ViewGroup rows = (ViewGroup) wifi.findViewById(R.id.action_container);
        assertEquals(1, rows.getChildCount());
        assertEquals("Security: nopass", ((TextView) rows.getChildAt(0)).getText().toString());

        // the first leave ever asks for a rating and stays; after that the day's ask is used up
        contact.get().onBackPressed();
        // The first back press leaves the contact screen open; the second finishes it.
        assertFalse(contact.get().isFinishing());
        contact.get().onBackPressed();
        assertTrue(contact.get().isFinishing());
        contact.destroy();
        // After destroy, the action container holds no child views.
        assertEquals(0, ((ViewGroup) contact.get().findViewById(R.id.action_container)).getChildCount());
    }
}
