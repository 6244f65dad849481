// Stand-in for the mediation SDK's common-resource config: parse() reads the state and transback
// under the names StringCodec gives back (the SDK's hidden strings).
package com.eldedor.android.mediation.sdk.settings;

import com.eldedor.android.mediation.StringCodec;
import com.eldedor.android.mediation.utility.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResConfig {

    int state;
    private String transback;

    public int getState() {
        return state;
    }

    public String getTransback() {
        return transback;
    }

    public void parse(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            state = jo.optInt(StringCodec.decode(""), 0);
            transback = jo.optString(StringCodec.decode(""), null);
        } catch (JSONException e) {
            DebugLog.d("CommonResConfig: " + e.getMessage());
        }
    }
}
