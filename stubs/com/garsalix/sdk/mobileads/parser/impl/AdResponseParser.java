// Replacement for the GarsaLix ad SDK's answer parser. The local ad server answers plain JSON:
// {"code":0,"cid":"..","mediatype":4,"property":{"width":..,"height":..,"duration":..},
//  "html":"..", "vast":"<VAST ..>", "native":{"vast":".."}, "reward":{"amount":..,"item":"..","vast":".."}}
package com.garsalix.sdk.mobileads.parser.impl;

import com.garsalix.sdk.mobileads.model.AdProperty;
import com.garsalix.sdk.mobileads.model.AdResponse;
import com.garsalix.sdk.mobileads.model.HTMLAd;
import com.garsalix.sdk.mobileads.model.NativeAd;
import com.garsalix.sdk.mobileads.model.RewardInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class AdResponseParser {

    private final VastXmlParser vastParser = new VastXmlParser();
    private boolean needReport;

    public AdResponse parse(String content) throws JSONException, XmlPullParserException, IOException {
        // Stays set when parsing fails, so the caller records the raw content.
        needReport = true;
        JSONObject json = new JSONObject(content);
        AdResponse response = new AdResponse();
        response.code = json.optInt("code");
        response.cid = json.optString("cid", null);
        response.mediaType = json.optInt("mediatype");
        response.property = new AdProperty();
        JSONObject prop = json.optJSONObject("property");
        if (prop != null) {
            response.property.width = prop.optInt("width");
            response.property.height = prop.optInt("height");
            response.property.adDuration = prop.optInt("duration");
        }
        if (json.has("html")) {
            response.richMediaAd = new HTMLAd();
            response.richMediaAd.html = json.getString("html");
        }
        if (json.has("vast")) {
            response.vastAd = vastParser.parse(json.getString("vast"));
        }
        JSONObject nativeJson = json.optJSONObject("native");
        if (nativeJson != null) {
            response.nativeAd = new NativeAd();
            if (nativeJson.has("vast")) {
                response.nativeAd.vastAd = vastParser.parse(nativeJson.getString("vast"));
            }
        }
        JSONObject reward = json.optJSONObject("reward");
        if (reward != null) {
            response.rewardedVideoAd = new RewardInfo();
            response.rewardedVideoAd.rewardAmount = reward.optInt("amount");
            response.rewardedVideoAd.rewardItem = reward.optString("item", null);
            if (reward.has("vast")) {
                response.rewardedVideoAd.vastAd = vastParser.parse(reward.getString("vast"));
            }
        }
        needReport = false;
        return response;
    }

    public boolean needReport() {
        return needReport;
    }
}
