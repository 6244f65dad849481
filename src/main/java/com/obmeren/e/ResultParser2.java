/*
 * Turns stored scan data back into ZXing result objects and picks a title and icon for history
 * cards, both keyed by a ParsedResultType. parseResult deserialises the stored JSON into the
 * matching ParsedResult subclass. Text and any unlisted type are instead rebuilt from the raw
 * text. createResultCard maps the record's type name to a card. For some types the title and icon
 * depend on whether the record is a ScanResultBean, while product, Wi-Fi, geo, SMS and calendar
 * always get their fixed card.
 */
package com.obmeren.e;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.HistoryRecord;
import com.obmeren.bean.ScanResultBean;

public class ResultParser2 {



    /**
     * Throws JsonSyntaxException when resultValue is malformed JSON for the chosen class; hmValue
     * is used only on the text path, where resultValue is ignored.
     */
    public static ParsedResult parseResult(ParsedResultType type, String resultValue, String hmValue) throws JsonSyntaxException {
        // Gson fills result fields by reflection, so the stored JSON must use the same field names
        // as the ZXing classes.
        Gson gson = new Gson();
        ParsedResult result;
        switch (type){
            case ADDRESSBOOK:
                result = gson.fromJson(resultValue, AddressBookParsedResult.class);
                break;
            case EMAIL_ADDRESS:
                result = gson.fromJson(resultValue, EmailAddressParsedResult.class);
                break;
            case TEL:
                result = gson.fromJson(resultValue, TelParsedResult.class);
                break;
            case URI:
                result = gson.fromJson(resultValue, URIParsedResult.class);
                break;
            case ISBN:
                result = gson.fromJson(resultValue, ISBNParsedResult.class);
                break;
            case PRODUCT:
                result = gson.fromJson(resultValue, ProductParsedResult.class);
                break;
            case WIFI:
                result = gson.fromJson(resultValue, WifiParsedResult.class);
                break;
            case GEO:
                result = gson.fromJson(resultValue, GeoParsedResult.class);
                break;
            case SMS:
                result = gson.fromJson(resultValue, SMSParsedResult.class);
                break;
            case CALENDAR:
                result = gson.fromJson(resultValue, CalendarParsedResult.class);
                break;
            case TEXT:
            default:
                // The second argument, the language, is left null.
                result = new TextParsedResult(hmValue, null);
                break;
        }
        return result;
    }

    public static ResultCard createResultCard(Context context, HistoryRecord history) {
        // valueOf throws IllegalArgumentException if the stored type name is not a
        // ParsedResultType constant, and NullPointerException if it is null.
        ParsedResultType type = ParsedResultType.valueOf(history.getType());
        ResultCard card;
        switch (type) {
            case ADDRESSBOOK:
                card = buildResultCard(context, R.string.bar_title_contact, R.mipmap.ic_contact_result_card, history);
                break;
            case EMAIL_ADDRESS:
                card = buildResultCard(context, R.string.bar_title_email, R.mipmap.ic_email_result_card, history);
                break;
            case TEL:
                card = buildResultCard(context, R.string.bar_title_phone, R.mipmap.ic_phone_result_card, history);
                break;
            case URI:
                card = buildResultCard(context, R.string.bar_title_link, R.mipmap.ic_link_result_card, history);
                break;
            case ISBN:
                card = buildResultCard(context, R.string.bar_title_isbn, R.mipmap.ic_isbn_result_card, history);
                break;
            case PRODUCT:
                // These types skip buildResultCard, so their title and icon never fall back to the
                // text card.
                card = new ResultCard(context.getResources().getString(R.string.bar_title_isbn), R.mipmap.ic_isbn_result_card);
                break;
            case WIFI:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_wifi), R.mipmap.ic_wifi_result_card);
                break;
            case GEO:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_geo), R.mipmap.ic_geo_result_card);
                break;
            case SMS:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_sms), R.mipmap.ic_sms_result_card);
                break;
            case CALENDAR:
                card = new ResultCard(context.getResources().getString(R.string.bar_title_calendar), R.mipmap.ic_calendar_result_card);
                break;
            case TEXT:
            default:
                card = buildResultCard(context, R.string.bar_title_text, R.mipmap.ic_text_result_card, history);
                break;
        }
        return card;
    }

    /**
     * Only a ScanResultBean gets the requested title and icon. Any other HistoryRecord, including
     * null, gets the text title and icon; e.g. a URI record that is not a ScanResultBean shows as
     * text.
     */
    private static ResultCard buildResultCard(Context context, int resTitleId, int resIconId, HistoryRecord history) {
        Resources resources = context.getResources();
        ResultCard defaultCard = new ResultCard(resources.getString(R.string.bar_title_text), R.mipmap.ic_text_result_card);
        if (history instanceof ScanResultBean) {
            return new ResultCard(resources.getString(resTitleId), resIconId);
        }
        return defaultCard;
    }

    /**
     * Plain mutable holder of a display title string and an icon resource id.
     */
    public static class ResultCard {
        public String title;
        public int iconRes;

        public ResultCard(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }
}
