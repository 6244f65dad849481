/*
 * Covers two ResultParser2 helpers. parseResult rebuilds a ZXing ParsedResult from a type and its
 * JSON. createResultCard picks a title and icon for a history record. The JSON is produced here
 * with Gson from real ZXing parses, with the option that lets Gson write NaN or infinite doubles,
 * which it rejects by default.
 */
package com.obmeren.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.obmeren.bean.HistoryRecord;
import com.obmeren.bean.ScanResultBean;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultParser2Test {

    private static String json(ParsedResult result) {
        return new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(result);
    }

    private static ParsedResult parse(String text) {
        return ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void parseResultRebuildsStoredJsonAndWrapsText() {
        ParsedResult contact = parse("MECARD:N:Doe,John;TEL:5551234;;");
        // The phone number read back shows the contact's fields were rebuilt from the JSON.
        AddressBookParsedResult back = (AddressBookParsedResult) ResultParser2.parseResult(
                ParsedResultType.ADDRESSBOOK, json(contact), contact.getDisplayResult());
        assertEquals("5551234", back.getPhoneNumbers()[0]);
        // The display text passed here is unrelated, yet the longitude comes back from the JSON as
        // -74.0.
        GeoParsedResult geo = (GeoParsedResult) ResultParser2.parseResult(
                ParsedResultType.GEO, json(parse("geo:40.7,-74.0")), "ignored");
        assertEquals(-74.0, geo.getLongitude(), 0);

        // For TEXT, "not json" does not fail; the display text becomes the result's text.
        ParsedResult text = ResultParser2.parseResult(ParsedResultType.TEXT, "not json", "plain");
        assertEquals(ParsedResultType.TEXT, text.getType());
        assertEquals("plain", text.getDisplayResult());
        // For other types, malformed JSON is not caught: the JsonSyntaxException reaches the
        // caller.
        try {
            ResultParser2.parseResult(ParsedResultType.URI, "{broken", "x");
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void resultCardsTakeTheirTypeOnlyForScanRecords() {
        Context context = RuntimeEnvironment.getApplication();
        // A ScanResultBean of type "URI" gets the link title and icon, even with "{}" as its
        // format content.
        ResultParser2.ResultCard link = ResultParser2.createResultCard(context,
                new ScanResultBean("URI", "{}", "https://example.com", 0L));
        assertEquals(context.getString(R.string.bar_title_link), link.title);
        assertEquals(R.mipmap.ic_link_result_card, link.iconRes);

        // An anonymous HistoryRecord with the same type, JSON and content gets the text icon, so
        // the type only counts for ScanResultBean instances.
        HistoryRecord other = new HistoryRecord() {
            public String getType() { return "URI"; }
            public String getFormatContent() { return "{}"; }
            public String getContent() { return "https://example.com"; }
        };
        assertEquals(R.mipmap.ic_text_result_card, ResultParser2.createResultCard(context, other).iconRes);
        // "PRODUCT" maps to the ISBN title and icon.
        ResultParser2.ResultCard product = ResultParser2.createResultCard(context,
                new ScanResultBean("PRODUCT", "{}", "012345678905", 0L));
        assertEquals(context.getString(R.string.bar_title_isbn), product.title);
        assertEquals(R.mipmap.ic_isbn_result_card, product.iconRes);
    }
}
