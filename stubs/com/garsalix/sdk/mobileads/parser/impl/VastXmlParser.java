// Replacement for the GarsaLix ad SDK's VAST parser: reads the wrapper address (VASTAdTagURI),
// impressions, the first media file and the click-through of one VAST document.
package com.garsalix.sdk.mobileads.parser.impl;

import android.util.Xml;

import com.garsalix.sdk.mobileads.model.VastAd;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class VastXmlParser {

    public VastAd parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        VastAd ad = new VastAd();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("VASTAdTagURI".equals(name)) {
                ad.wrapperUrl = parser.nextText().trim();
            } else if ("Impression".equals(name)) {
                ad.impurl.add(parser.nextText().trim());
            } else if ("MediaFile".equals(name) && ad.mediaUrl == null) {
                ad.mediaUrl = parser.nextText().trim();
            } else if ("ClickThrough".equals(name)) {
                ad.clickUrl = parser.nextText().trim();
            }
        }
        return ad;
    }
}
