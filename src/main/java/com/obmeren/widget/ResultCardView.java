/*
 * Builds the clickable rows of the result screen from a decoded result. Each setter turns one
 * piece of the result into one or more rows through addAction, which inflates a row into the
 * container in call order and runs the setter's Runnable on tap. Most Runnables hand the work to
 * Navigator, and the copy rows go through copy, which labels the clip with typeLabel. release
 * clears the listeners and rows and drops the activity and inflater, so it must come last.
 */
package com.obmeren.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.WifiParsedResult;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;

/**
 * Fills the result screen's action container with one row per action of the shown result. Each
 * setter adds its rows and returns this, so calls can be chained.
 */
public class ResultCardView {

    private Activity activity;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Label of the clipboard entries made by copy; it is null until setTypeLabel is called.
     */
    private String typeLabel;

    public ResultCardView(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        this.inflater = inflater;
        this.container = container;
    }

    public ResultCardView setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
        return this;
    }

    public ResultCardView setPhone(final String phone) {
        // TextUtils.isEmpty is true for null too, so a missing or empty number adds no row.
        if (!TextUtils.isEmpty(phone)) {
            addAction(activity.getString(R.string.call), new Runnable() {
                public void run() { Navigator.dialPhone(activity, phone); }
            });
        }
        return this;
    }

    public ResultCardView setEmail(final String email) {
        if (!TextUtils.isEmpty(email)) {
            addAction(activity.getString(R.string.result_action_email), new Runnable() {
                public void run() { Navigator.openUrl(activity, "mailto:" + email); }
            });
        }
        return this;
    }

    public ResultCardView setContact(final String name, final String phone, final String email, final String address) {
        // This row is added whatever the fields hold, even when all four are null.
        addAction(activity.getString(R.string.result_action_add_contact), new Runnable() {
            public void run() { Navigator.insertContact(activity, name, phone, email, address); }
        });
        return this;
    }

    /** Copies the text. */
    public ResultCardView setPrimaryText(final String text) {
        addAction(activity.getString(R.string.result_action_copy), new Runnable() {
            public void run() { copy(text); }
        });
        return this;
    }

    /** Opens the link in the app's WebActivity or in a browser. */
    public ResultCardView setSecondaryText(final String url) {
        // Adds two rows in this order: open in the app, then open in the browser.
        addAction(activity.getString(R.string.open_in_app), new Runnable() {
            public void run() { Navigator.openWebPage(activity, url, url); }
        });
        addAction(activity.getString(R.string.result_action_browser), new Runnable() {
            public void run() { Navigator.openUrl(activity, url); }
        });
        return this;
    }

    /** Shares the text. */
    public ResultCardView setDetail(final String text) {
        addAction(activity.getString(R.string.share_title), new Runnable() {
            public void run() { Navigator.shareText(activity, activity.getString(R.string.share_title), text); }
        });
        return this;
    }

    /** Searches the web for the text; product codes and ISBNs as a product. */
    public ResultCardView setAction(final String text, ParsedResultType type) {
        // ISBN and PRODUCT results get the product-search label, and the same label is also passed
        // as the page title.
        int label = type == ParsedResultType.ISBN || type == ParsedResultType.PRODUCT
                ? R.string.result_action_search_product : R.string.result_action_search;
        final String title = activity.getString(label);
        addAction(title, new Runnable() {
            public void run() {
                // The text is percent-encoded, so "a b" becomes q=a%20b.
                Navigator.openWebPage(activity, "https://www.google.com/search?q=" + Uri.encode(text), title);
            }
        });
        return this;
    }

    /** Wi-Fi details: the password (a tap copies it) and the security type. */
    public ResultCardView setWifi(final WifiParsedResult wifi) {
        if (!TextUtils.isEmpty(wifi.getPassword())) {
            // The row text formats the password into the string resource; on tap, the password is
            // read again and copied.
            addAction(activity.getString(R.string.result_wifi_password, wifi.getPassword()), new Runnable() {
                public void run() { copy(wifi.getPassword()); }
            });
        }
        // A null action leaves the security row without a click listener, so it is text only.
        addAction(activity.getString(R.string.result_wifi_security, wifi.getNetworkEncryption()), null);
        return this;
    }

    public ResultCardView setSmsContent(final String body, final String number) {
        addAction(activity.getString(R.string.result_action_sms), new Runnable() {
            public void run() { Navigator.sendSms(activity, body, number); }
        });
        return this;
    }

    public ResultCardView setSmsRecipient(final String body, final String number) {
        // Takes the same arguments as setSmsContent but sends through sendMms.
        addAction(activity.getString(R.string.result_action_mms), new Runnable() {
            public void run() { Navigator.sendMms(activity, body, number); }
        });
        return this;
    }

    public ResultCardView setGeo(final double latitude, final double longitude) {
        addAction(activity.getString(R.string.result_action_map), new Runnable() {
            // The Uri is built from the doubles' string forms: 52.5 and 13.4 give geo:52.5,13.4.
            public void run() { Navigator.openUri(activity, Uri.parse("geo:" + latitude + "," + longitude)); }
        });
        return this;
    }

    /** Copies the coordinates as "latitude,longitude". */
    public ResultCardView setGeoDetail(final double latitude, final double longitude) {
        addAction(activity.getString(R.string.result_action_copy_location), new Runnable() {
            // Uses the same format as setGeo's Uri without the prefix, for example 52.5,13.4.
            public void run() { copy(latitude + "," + longitude); }
        });
        return this;
    }

    public ResultCardView setCalendar(final CalendarParsedResult calendar) {
        addAction(activity.getString(R.string.result_action_calendar), new Runnable() {
            public void run() { Navigator.insertCalendarEvent(activity, calendar); }
        });
        return this;
    }

    public void release() {
        // Listeners are cleared before the rows are removed, so the row views no longer reference
        // the Runnables, which hold the activity.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(null);
        }
        container.removeAllViews();
        // After this the setters and copy cannot run, because they read activity and inflater.
        activity = null;
        inflater = null;
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every copy replaces the primary clip and shows a confirmation toast.
        clipboard.setPrimaryClip(ClipData.newPlainText(typeLabel, text));
        ToastUtil.showShortToast(activity, activity.getString(R.string.toast_copied));
    }

    private void addAction(String label, final Runnable action) {
        // With attachToRoot false, the row gets the container's layout params without being added;
        // addView at the end adds it, so rows appear in call order. The layout's root must be a
        // TextView for the cast to work.
        TextView row = (TextView) inflater.inflate(R.layout.item_result_action, container, false);
        row.setText(label);
        if (action != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
        container.addView(row);
    }
}
