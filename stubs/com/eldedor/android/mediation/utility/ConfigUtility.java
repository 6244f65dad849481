// Stand-in for the mediation SDK's config helpers. The common parameters and the error-code field
// are named by the SDK's hidden strings: no parameter is added, and the error code is read under
// the name StringCodec gives back.
package com.eldedor.android.mediation.utility;

import android.content.Context;

import com.eldedor.android.mediation.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ConfigUtility {

    public static void addCommonParams(Context context, Map<String, Object> params) {
    }

    public static int parseErrorCode(String config) {
        try {
            return new JSONObject(config).optInt(StringCodec.decode(""), 0);
        } catch (JSONException e) {
            return 0;
        }
    }
}
