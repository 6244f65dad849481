/*
 * Parses a JSON function config string into public fields that the IFunctionConfig getters return.
 * parseConfig first clears referrer, functionConfig and functionList, then reads the time window
 * and intervals from the outer object. It decrypts an inner payload with KeyFragments.decrypt when
 * the outer object says so, and otherwise uses the outer object itself. The function arrays come
 * from that payload, while version, referrer and cacheTime come from the outer object.
 * configErrorCode ends as the error code embedded in the string, 0 on success, or a fixed code
 * when JSON parsing or a null value fails.
 */
package com.eldedor.android.mediation.sdk.settings;

import android.text.TextUtils;

import com.eldedor.android.crypto.KeyFragments;
import com.eldedor.android.mediation.StringCodec;
import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.utility.ConfigUtility;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionConfigImpl implements IFunctionConfig {

    public String functionConfig = null;
    public String referrer = null;
    public String functionList = null;
    public String version = null;

    /**
     * These are read from the outer object on each parse and default to 0 when absent.
     */
    public long startTime;
    public long endTime;
    public long showInterval;
    public long hideInterval;

    /*Parse function config failed code. 0 - success, other - code.*/
    public int configErrorCode = 0;

    /**
     * Cache timeout.
     * Default timeout: 3*60*60s = 3h
     */
    public long cacheTime = 3 * 60 * 60;

    @Override
    public String getFunctionConfig() {
        return functionConfig;
    }

    @Override
    public String getReferrer() {
        return referrer;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int getConfigErrorCode() {
        return configErrorCode;
    }

    /**
     * Version, the time fields and cacheTime are not cleared first, so after a failed parse they
     * may hold values from an earlier or partly finished parse.
     */
    public void parseConfig(String config) {
        referrer = null;
        functionConfig = null;
        functionList = null;

        try {
            JSONObject jo = new JSONObject(config);
            boolean encryption = jo.optBoolean(StringCodec.decode(""), false);

            startTime = jo.optLong(StringCodec.decode(""), 0);
            endTime = jo.optLong(StringCodec.decode(""), 0);
            showInterval = jo.optLong(StringCodec.decode(""), 0);
            hideInterval = jo.optLong(StringCodec.decode(""), 0);

            JSONObject content;
            if (encryption) {
                // When encrypted, a missing data field throws JSONException and ends the parse
                // with code 8002.
                String data = jo.getString(StringCodec.decode(""));

                String jsonData = KeyFragments.decrypt(data);
                content = new JSONObject(jsonData);
            } else {
                content = jo;
            }
            long cacheTimeS = content.optLong(StringCodec.decode(""), 0);
            // A missing cache-time field reads as 0, so in that case functionConfig is still taken
            // whenever its array is present.
            if (content.has(StringCodec.decode("")) && cacheTimeS <= 0) {
                //functionConfig is only taken when the cache time is not positive
                JSONArray array = content.getJSONArray(StringCodec.decode(""));
                functionConfig = array.toString();

            }
            if (content.has(StringCodec.decode(""))) {
                JSONArray array = content.getJSONArray(StringCodec.decode(""));
                functionList = array.toString();
            }
            // The version string is itself JSON, and referrer is read from inside it.
            version = jo.optString(StringCodec.decode(""));
            if (!TextUtils.isEmpty(version)) {
                referrer = new JSONObject(version).optString(StringCodec.decode(""));
            }

            cacheTime = jo.optLong(StringCodec.decode(""), cacheTime);

            /**
             * Error code carried in the config string
             */
            int errorCode = ConfigUtility.parseErrorCode(config);
            if (errorCode != 0) {
                this.configErrorCode = errorCode;
            } else {
                this.configErrorCode = 0;
            }


        } catch (JSONException e) {
            // Fields set before the failure keep their new values.
            e.printStackTrace();
            //json format error
            this.configErrorCode = 8002;
        } catch (NullPointerException e) {
            e.printStackTrace();
            this.configErrorCode = 8004;
        }
    }
}
