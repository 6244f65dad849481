/*
 * Checks that WebActivity loads the address passed in "url_web" and shows the "title" extra. A
 * link followed inside the page replaces that address, and the copy item in the overflow popup
 * copies the current address. An activity started without an address finishes at once.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheAddressAndFollowedLinksOnceAndCopiesIt() {
        // The loopback address means no real network is reached; Robolectric's WebView only
        // records the loaded URLs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url_web", "http://127.0.0.1/page").putExtra("title", "Page");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Page", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // a tapped link is loaded once, by the activity, and becomes the address the menu uses
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        // The WebViewClient returns true and loads the new URL itself, so getLastLoadedUrl moves
        // to the followed link.
        assertEquals("http://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());

        // The more button opens a PopupWindow, found through the application shadow because the
        // activity does not expose it.
        activity.findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Copy both dismisses the popup and puts the followed link on the clipboard, not the
        // address the page was opened with.
        popup.getContentView().findViewById(R.id.ll_copy_url).performClick();
        assertFalse(popup.isShowing());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/next", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingAddressClosesThePage() {
        // No extras are given, so there is no "url_web" value and the activity finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(WebActivity.class).setup().get().isFinishing());
    }
}
