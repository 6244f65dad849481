/*
 * Collects the device, location and app fields common to requests and turns them into a string
 * map, without ad, placement or request ids. Unlike AdRequestParams, it reads bundle id and app
 * version straight from DeviceUtils in the constructor rather than from static caches, and it
 * sends no user agent or timestamp. toMap passes the map through ParamEncoder when
 * AdsFlags.encryptParams is set.
 */
package com.garsalix.sdk.mobileads.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.garsalix.sdk.ads.AdsFlags;
import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.ParamEncoder;
import com.garsalix.sdk.mobileads.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseRequestParams {
    private String sdkVersion = "2.1.8";
    private String bundle;
    private int deviceType;
    private String gaid;
    private String deviceId = "";
    private int networkType;

    private String latitude = "";
    private String longitude = "";
    private String accuracy = "";

    private String model = Build.MODEL;
    private String make = Build.MANUFACTURER;
    private int osType = 1;
    private String osVersion = Build.VERSION.RELEASE;
    private String language;
    private String mcc;
    private String mnc;
    private String appVersion;

    private boolean gdprConsent;

    public BaseRequestParams(Context ctx) {

        // check if or not user allow us to access GPS provider
        boolean gpsEnabled;
        // check if or not user allow us to get the device id
        boolean adIdEnabled;

        // config stays null only when there is no global context; gpsEnabled is then false, so the
        // getLocationAccuracy call below never runs on null.
        SdkConfig config = null;
        if (GarsaLixSDK.getGlobalContext() != null) {
            config = new SdkConfig(GarsaLixSDK.getGlobalContext());
            gpsEnabled = config.isGpsEnabled();
            adIdEnabled = config.isAdIdEnabled();
        } else {
            gpsEnabled = false;
            adIdEnabled = true;
        }

        gaid = DeviceUtils.getGaid(ctx);
        // Same codes as AdRequestParams: 1 for tablets, 2 otherwise.
        deviceType = DeviceUtils.isTablet(ctx) ? 1 : 2;
        networkType = DeviceUtils.getNetworkType(ctx);
        mcc = DeviceUtils.getMcc(ctx);
        mnc = DeviceUtils.getMnc(ctx);

        if (gpsEnabled) {
            latitude = DeviceUtils.getLatitude(ctx);
            longitude = DeviceUtils.getLongitude(ctx);
            accuracy = config.getLocationAccuracy();
        }

        language = DeviceUtils.getLanguage();


        // deviceId is read only when both flags allow it; otherwise the empty default is sent as
        // dpid.
        if (gpsEnabled && adIdEnabled) {
            deviceId = DeviceUtils.getDeviceId(ctx);
        }

        bundle = DeviceUtils.getBundleId(ctx);
        appVersion = DeviceUtils.getAppVersion(ctx);

        // The gdprconsent value is the gpsEnabled flag, not a separate setting.
        gdprConsent = gpsEnabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("sdkver", sdkVersion);
        map.put("bundle", bundle);
        map.put("dt", String.valueOf(deviceType));
        map.put("gaid", gaid);
        map.put("dpid", deviceId);
        map.put("nt", String.valueOf(networkType));

        // Empty location fields, which is always the case when gpsEnabled was false, are left out
        // of the map rather than sent blank.
        if (!TextUtils.isEmpty(latitude)) {
            map.put("lat", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            map.put("lon", longitude);
        }
        if (!TextUtils.isEmpty(accuracy)) {
            map.put("accu", accuracy);
        }

        map.put("model", model);
        map.put("make", make);
        map.put("os", String.valueOf(osType));
        map.put("osv", osVersion);
        map.put("language", language);
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("appv", appVersion);
        map.put("gdprconsent", "" + gdprConsent);
        if (AdsFlags.encryptParams) {
            return ParamEncoder.encode(map);
        } else {
            return map;
        }
    }


}
