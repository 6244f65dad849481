/*
 * Fetches the common resource config from the server, keeps the last accepted response string in
 * IMaterialSettings, and returns a parsed CommonResConfig. requestConfig loads the stored config
 * once into cachedConfig, sends version codes, common params and any stored transback value, then
 * picks the result from the HTTP status and the response's data error code. sendEvent posts one
 * event string and reports whether the server accepted it. Both go through package-private fetch
 * methods that add one more flag parameter and call OkHttpProcessor.getSync. loadCachedConfig
 * parses the stored string and never returns null.
 */
package com.eldedor.android.mediation.sdk.settings;

import android.text.TextUtils;

import com.eldedor.android.mediation.StringCodec;
import com.eldedor.android.mediation.api.IMaterialSettings;
import com.eldedor.android.mediation.http.HttpCmd;
import com.eldedor.android.mediation.http.OkHttpProcessor;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.ConfigUtility;
import com.eldedor.android.mediation.utility.DebugLog;

import java.util.HashMap;


import okhttp3.Response;

import org.json.JSONObject;

/**
 * Common resource load implementation
 * include request from server,
 * and cache response string to IMaterialSettings
 * and retrieve valid string from IMaterialSettings
 */
public class CommonResLoader {
    private IMaterialSettings settings;
    /**
     * Null until the first requestConfig, then set from settings and replaced whenever a fetched
     * config is stored.
     */
    private CommonResConfig cachedConfig;

    public CommonResLoader(IMaterialSettings set) {
        settings = set;
        cachedConfig = null;
    }

    /**
     * Request Commonres Config
     */
    public CommonResConfig requestConfig() {
        CommonResConfig result = new CommonResConfig();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringCodec.decode(""), MediationManager.sUtility.getVersionCode());
        params.put(StringCodec.decode(""), MediationManager.sUtility.getHadesVersionCode());

        // loadCachedConfig never returns null, so after this cachedConfig is always set, possibly
        // to an empty config.
        if(cachedConfig == null) {
            cachedConfig = loadCachedConfig();
        }
        // The stored transback value is sent back only when it is non-empty.
        if(cachedConfig != null && !TextUtils.isEmpty(cachedConfig.getTransback())) {
            params.put(StringCodec.decode(""), cachedConfig.getTransback());
        }
        ConfigUtility.addCommonParams(MediationManager.sHostContext, params);

        Response response = null;
        int responseCode = 0;
        int dataErrCode = 0;
        // A thrown exception is recorded by class name only; response stays null, which leads to
        // state -2 below.
        try {
            response = fetchConfigResponse(params);
        } catch (Exception e) {
            HashMap<String, Object> sendparams = new HashMap<String, Object>();
            sendparams.put(StringCodec.decode(""), e.getClass().getSimpleName());
            MediationManager.sDataCollect.recordData(StringCodec.decode(""), sendparams);
        }

        if(response != null) {
            responseCode = response.code();
            if (responseCode == 200) {
                try {
                    String content = response.body().string();
                    JSONObject jo = new JSONObject(content);
                    // A missing error field counts as 0, so a body without it is still parsed.
                    dataErrCode = jo.optInt(StringCodec.decode(""), 0);
                    if(dataErrCode == 0) {
                        result.parse(content);
                        // A fetched state of 0 does not override a cached non-zero state: for
                        // example cached state 1 and fetched state 0 returns the cached config and
                        // leaves settings untouched, while fetched state 1 or a cached state of 0
                        // stores the new content.
                        if(result.getState() == 0 && cachedConfig != null && cachedConfig.getState() != 0){
                            //get 0, and has cachedConfig
                            result = cachedConfig;
                        } else {
                            //get not 0 or has no cached value, replace it
                            settings.setCommonResConfig(content);
                            cachedConfig = result;
                        }
                    }
                } catch (Exception e) {
                    // On a body or JSON error nothing is stored and the result is returned as it
                    // stands.
                    e.printStackTrace();
                }
            } else if (responseCode == 304) {
                //using cached, return current cached value
                result = cachedConfig;
            } else { //other error
                // Non-200, non-304 status codes and a missing response both give state -2.
                result.state = -2;
            }
        } else {
            result.state = -2;
        }
        if(MediationManager.sDebugMode) {
            DebugLog.d(StringCodec.decode("") + responseCode + StringCodec.decode("") + dataErrCode);
        }
        return result;
    }

    /**
     * Send CommonRes event parameter to server
     */
    public boolean sendEvent(String event) {
        // The result stays false on any exception, non-200 status or non-zero data error code.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringCodec.decode(""), event);

        Response response = null;
        boolean result = false;
        try {
            response = fetchEventResponse(params);
        } catch (Exception e) {
            HashMap<String, Object> sendparams = new HashMap<String, Object>();
            sendparams.put(StringCodec.decode(""), e.getClass().getSimpleName());
            MediationManager.sDataCollect.recordData(StringCodec.decode(""), sendparams);
        }

        if(response != null) {
            if (response.code() == 200) {
                try {
                    String content = response.body().string();
                    JSONObject jo = new JSONObject(content);
                    int dataErrCode = jo.optInt(StringCodec.decode(""), 0);
                    if(dataErrCode == 0) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Both fetch methods add the flag to the caller's map, so the map passed in is changed.
     */
    Response fetchConfigResponse(HashMap<String, Object> params) throws Exception {
        params.put(StringCodec.decode(""), true);
        return OkHttpProcessor.getInstance().getSync(HttpCmd.GET_COMMONRES_CONFIG.getUrl(), params);
    }

    Response fetchEventResponse(HashMap<String, Object> params) throws Exception {
        params.put(StringCodec.decode(""), true);
        return OkHttpProcessor.getInstance().getSync(HttpCmd.GET_COMMONRES_EVENT.getUrl(), params);
    }

    /**
     * Load local CommonRes config
     */
    public CommonResConfig loadCachedConfig() {
        // With no stored string this returns an unparsed config rather than null.
        CommonResConfig result = new CommonResConfig();
        String cachedString = settings.getCommonResConfig();
        if(!TextUtils.isEmpty(cachedString)) {
            result.parse(cachedString);
        }
        return result;
    }
}
