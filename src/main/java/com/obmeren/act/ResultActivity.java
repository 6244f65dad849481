/*
 * Shows one decoded barcode result. The type name, a JSON form and the raw text arrive in the
 * launching intent's extras. showResult records an analytics event, picks a header layout (icon,
 * label, main and secondary text) for each ZXing ParsedResultType and fills the ResultCardView
 * with matching actions. initViews must run before showResult, which writes to those views and
 * hands actionContainer to the card. Each resume requests a native ad into the material view, the
 * card is released on destroy, and the back key is first offered to ActivityGate.
 */
package com.obmeren.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.bbase;
import com.cootek.business.func.hades.BBaseTemplate;
import com.cootek.business.func.hades.HadesManager;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.eldedor.android.mediation.compat.MaterialViewCompat;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.ads.MaterialHelper;
import com.obmeren.e.ActivityGate;
import com.obmeren.e.ResultParser2;
import com.obmeren.controller.ToolbarHelper;
import com.obmeren.util.ArrayJoiner;
import com.obmeren.util.DateFormats;
import com.obmeren.util.DensityUtil;
import com.obmeren.util.HtmlHighlighter;
import com.obmeren.widget.ResultCardView;

import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends BBaseActivity {

    private final String logTag = "xm-ResultAct";

    private ImageView iconView;
    private TextView typeView;
    private TextView contentView;
    private TextView dividerView;
    private TextView subContentView;
    private ToolbarHelper titleBar;
    private MaterialViewCompat nativeAdView;
    private LinearLayout actionContainer;
    /**
     * Created in showResult with actionContainer as its parent, and released in onDestroy.
     */
    private ResultCardView resultCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initViews();
        showResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultCardView.release();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when shouldAllow returns false; when it returns true
        // the activity stays open here.
        ActivityGate gate = new ActivityGate();
        if (!gate.shouldAllow(this)) {
            super.onBackPressed();
        }
    }

    public void showResult() {
        Intent src = getIntent();
        if (src == null) { return; }
        Bundle bundle = src.getExtras();
        // The type extra must be the exact name of a ParsedResultType constant, because valueOf
        // throws for any other text.
        ParsedResultType type = ParsedResultType.valueOf(bundle.getString("/RESULT_TYPE"));
        String json = bundle.getString("/RESULT_JSON");
        String raw = bundle.getString("/RESULT_RAW");
        resultCardView = new ResultCardView(this, getLayoutInflater(), actionContainer);
        resultCardView.setTypeLabel(type.toString());

        HashMap<String, String> params = new HashMap<>();
        // getInt yields 0 when the source extra is absent, so "from" is then "0".
        params.put("from", "" + bundle.getInt("scan_result_src"));
        params.put("content", raw);
        params.put("type", type.toString());
        Analytics.recordEventWithParams("/APP/SCAN_RESULT_SHOW", params);

        switch (type) {
        case ADDRESSBOOK:
            // Address book, Wi-Fi, SMS, geo and calendar results are rebuilt by ResultParser2 from
            // the JSON and raw text; the other types use the raw text directly.
            AddressBookParsedResult parsedResult = (AddressBookParsedResult)ResultParser2.parseResult(type, json, raw);
            // Each list is joined with commas; the same phone and email strings feed both the
            // card's direct actions and its contact entry.
            String name = ArrayJoiner.joinWithSeparator(parsedResult.getNames(), ',');
            String phone = ArrayJoiner.joinWithSeparator(parsedResult.getPhoneNumbers(), ',');
            String email = ArrayJoiner.joinWithSeparator(parsedResult.getEmails(), ',');
            String address = ArrayJoiner.joinWithSeparator(parsedResult.getAddresses(), ',');
            showContactResult(R.mipmap.ic_contact_result_card, R.string.bar_title_contact, parsedResult);
            resultCardView.setPhone(phone).setEmail(email).setContact(name, phone, email, address).setDetail(
                    parsedResult.getDisplayResult());
            break;
        case EMAIL_ADDRESS:
            showSimpleResult(R.mipmap.ic_email_result_card, R.string.bar_title_email, raw);
            // Null arguments to setContact mark fields this type does not carry, so an email
            // result fills only the email slot.
            resultCardView.setEmail(raw).setContact(null, null, raw, null).setDetail(raw);
            break;
        case TEL:
            showSimpleResult(R.mipmap.ic_phone_result_card, R.string.bar_title_phone, raw);
            resultCardView.setPhone(raw).setContact(null, raw, null, null).setDetail(raw);
            break;
        case URI:
            showSimpleResult(R.mipmap.ic_link_result_card, R.string.bar_title_link, raw);
            resultCardView.setPrimaryText(raw).setSecondaryText(raw).setDetail(raw);
            break;
        case ISBN:
            showSimpleResult(R.mipmap.ic_isbn_result_card, R.string.bar_title_isbn, raw);
            resultCardView.setPrimaryText(raw).setDetail(raw).setAction(raw, type);
            break;
        // Product codes reuse the ISBN icon, title and card setup.
        case PRODUCT:
            showSimpleResult(R.mipmap.ic_isbn_result_card, R.string.bar_title_isbn, raw);
            resultCardView.setPrimaryText(raw).setDetail(raw).setAction(raw, type);
            break;
        case WIFI:
            WifiParsedResult wifi = (WifiParsedResult)ResultParser2.parseResult(type, json, raw);
            // The header shows the localised Wi-Fi label, a space, then the SSID.
            showSimpleResult(R.mipmap.ic_wifi_result_card, R.string.bar_title_wifi, getResources().getString(R.string.wifi_name) + " " + wifi.getSsid());
            resultCardView.setWifi(wifi);
            break;
        case SMS:
            SMSParsedResult sms = (SMSParsedResult)ResultParser2.parseResult(type, json, raw);
            String content = sms.getBody();
            String recipent = ArrayJoiner.joinWithSeparator(sms.getNumbers(), ',');
            showSmsResult(R.mipmap.ic_sms_result_card, R.string.bar_title_sms, content, recipent);
            // Body and recipients go to both SMS setters; showSmsResult puts the recipients in the
            // main text and the body beneath it.
            resultCardView.setSmsContent(content, recipent).setSmsRecipient(content, recipent).setDetail(raw);
            break;
        case GEO:
            GeoParsedResult geo = (GeoParsedResult)ResultParser2.parseResult(type, json, raw);
            double longitude = geo.getLongitude();
            double latitude = geo.getLatitude();
            // showGeoResult takes longitude first while the card setters take latitude first, so
            // keep these orders when editing either call.
            showGeoResult(R.mipmap.ic_geo_result_card, R.string.bar_title_geo, longitude, latitude);
            resultCardView.setGeo(latitude, longitude).setGeoDetail(latitude, longitude).setDetail(raw);
            break;
        case CALENDAR:
            CalendarParsedResult calendar = (CalendarParsedResult)ResultParser2.parseResult(type, json, raw);
            showCalendarResult(R.mipmap.ic_calendar_result_card, R.string.bar_title_calendar, calendar);
            resultCardView.setCalendar(calendar).setDetail(raw);
            break;
        // TEXT and any type without its own case fall back to the plain layout showing the raw
        // string.
        default:
            showSimpleResult(R.mipmap.ic_text_result_card, R.string.bar_title_text, raw);
            resultCardView.setPrimaryText(raw).setDetail(raw).setAction(raw, type);
            break;
        }
    }

    private void initViews() {
        actionContainer = (LinearLayout)findViewById(R.id.action_container);
        iconView = (ImageView)findViewById(R.id.icon_result_card);
        typeView = (TextView)findViewById(R.id.type_result_card);
        contentView = (TextView)findViewById(R.id.content_result_card);
        // Divider and sub-content are made visible only by the calendar and SMS layouts.
        dividerView = (TextView)findViewById(R.id.divider_result_card);
        subContentView = (TextView)findViewById(R.id.subcontent_result_card);
        nativeAdView = (MaterialViewCompat)findViewById(R.id.material_native);
        // The toolbar starts with the activity title and a back button; showResult then replaces
        // the title for each type.
        titleBar = new ToolbarHelper(this).setTitleFromActivity().showBackButton();
    }

    private void loadNativeAd() {
        // A non-positive id turns the ad off. Otherwise a page view is recorded before the load
        // check, and the ad is shown only from OnSuccess; token failures and errors are ignored.
        final int davinciId = MaterialHelper.DavinciIds.getDavinciId1();
        if (davinciId > 0) {
            bbase.usage().recordADFeaturePv(davinciId);
            bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
                @Override
                public void OnSuccess() {
                    bbase.hades().showEmbeddedUseTemplate(davinciId, nativeAdView, BBaseTemplate.full_v7_with_large_icon);
                }
                @Override
                public void OnTokenFail() {
                }
                @Override
                public void OnError() {
                }
            });
        }
    }

    /**
     * For results whose header is a single string; unlike the contact and geo layouts it keeps the
     * view's default padding and line spacing.
     */
    private void showSimpleResult(@DrawableRes int icon, @StringRes int title, @NonNull String content) {
        iconView.setImageResource(icon);
        typeView.setText(getResources().getString(title));
        contentView.setText(content);
        titleBar.setTitle(title);
    }

    private void showContactResult(@DrawableRes int icon, @StringRes int title, @NonNull AddressBookParsedResult content) {
        // Four labelled lines joined by HTML line breaks, each label marked up by HtmlHighlighter,
        // then parsed into spans by Html.fromHtml.
        String textContent = HtmlHighlighter.highlightText("N: ", ArrayJoiner.joinWithSeparator(content.getNames(), ','))
                + "<br/>" + HtmlHighlighter.highlightText("T: ", ArrayJoiner.joinWithSeparator(content.getPhoneNumbers(), ','))
                + "<br/>" + HtmlHighlighter.highlightText("E: ", ArrayJoiner.joinWithSeparator(content.getEmails(), ','))
                + "<br/>" + HtmlHighlighter.highlightText("A: ", ArrayJoiner.joinWithSeparator(content.getAddresses(), ','));
        iconView.setImageResource(icon);
        typeView.setText(getResources().getString(title));
        titleBar.setTitle(title);
        contentView.setText(Html.fromHtml(textContent), TextView.BufferType.SPANNABLE);
        // 16 dp above and 24 dp below, converted to pixels, with a 1.5 line-spacing multiplier and
        // no extra spacing.
        contentView.setPadding(0, DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(24));
        contentView.setLineSpacing(0, 1.5f);
    }

    private void showCalendarResult(@DrawableRes int icon, @StringRes int title, @NonNull CalendarParsedResult content) {
        dividerView.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.VISIBLE);
        iconView.setImageResource(icon);
        typeView.setText(getResources().getString(title));
        titleBar.setTitle(title);
        contentView.setText(content.getSummary());
        // The description, a blank line, then the start and end times in short form joined by two
        // dashes, as in "start--end".
        String subContent = content.getDescription() + "\n\n" + DateFormats.formatShortDateTime(content.getStartTimestamp()) + "--" + DateFormats.formatShortDateTime(content.getEndTimestamp());
        subContentView.setText(subContent);
    }

    private void showSmsResult(@DrawableRes int icon, @StringRes int title, @NonNull String content, @NonNull String recipent) {
        dividerView.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.VISIBLE);
        iconView.setImageResource(icon);
        typeView.setText(getResources().getString(title));
        titleBar.setTitle(title);
        contentView.setText("TO:" + recipent);
        subContentView.setText(content);
    }

    private void showGeoResult(@DrawableRes int icon, @StringRes int title, double longitude, double latitude) {
        // Two highlighted lines, longitude then latitude, e.g. "Lng: 13.4" above "Lat: 52.5" once
        // the markup is rendered.
        String content = HtmlHighlighter.highlightText("Lng: ", Double.toString(longitude))
                + "<br/>" + HtmlHighlighter.highlightText("Lat: ", Double.toString(latitude));
        iconView.setImageResource(icon);
        typeView.setText(getResources().getString(title));
        titleBar.setTitle(title);
        contentView.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
        contentView.setLineSpacing(0, 1.5f);
    }
}
