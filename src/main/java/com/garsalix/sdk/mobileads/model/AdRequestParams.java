/*
 * Gathers per-request ad ids and device, location and app details, then flattens them into the
 * string map sent with an ad request. prefetchDeviceInfo fills three static caches on the main
 * thread: user agent, bundle and app version. Each later create copies whatever those caches hold
 * at that moment, so calling prefetch earlier keeps those values from being null. The constructor
 * reads SdkConfig flags to decide whether location and device id are collected. toMap builds the
 * map and, when AdsFlags.encryptParams is set, returns ParamEncoder's encoding of it instead.
 */
package com.garsalix.sdk.mobileads.model;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsalix.sdk.ads.AdsFlags;
import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.ParamEncoder;
import com.garsalix.sdk.mobileads.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class AdRequestParams {

    private String sdkVersion = "2.1.8";
    private String adId;
    private String placementId;
    private String mraidVersion = "2";
    private String vastVersion = "3";
    private String vpaidVersion = "2";

    private String bundle;
    private int deviceType;
    private String gaid;
    private String deviceId = "";
    private String userAgent;
    private int networkType;

    private String latitude = "";
    private String longitude = "";
    private String accuracy = "";

    private String model = Build.MODEL;
    private String make = Build.MANUFACTURER;
    private int osType = 1;
    private String osVersion = Build.VERSION.RELEASE;
    private String language;

    private String requestId;

    private String mcc;
    private String mnc;
    private String appVersion;
    private boolean gdprConsent;
    private long timestamp;

    /**
     * Written only by prefetchDeviceInfo and null until its runnable has run, which can be after
     * the call returns when it was posted from a background thread.
     */
    private static String sharedUserAgent;
    private static String sharedBundle;
    private static String sharedAppVersion;

    public static AdRequestParams create(Context ctx, String appId, String slotId, String reqId) {
        return new AdRequestParams(ctx, appId, slotId, reqId);
    }

    public static void prefetchDeviceInfo(Context ctx) {
        // The work below always runs on the UI thread.
        Runnable work = new Runnable() {
            @Override
            public void run() {
                DeviceUtils.getGaid(ctx);
                sharedUserAgent = DeviceUtils.getUserAgent(ctx);
                sharedBundle = DeviceUtils.getBundleId(ctx);
                sharedAppVersion = DeviceUtils.getAppVersion(ctx);
            }
        };
        // On the main thread the work runs at once; from any other thread it is queued to the main
        // looper, so the caches fill later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    private AdRequestParams(Context ctx, String appId, String slotId, String reqId) {

        // check if or not user allow us to access GPS provider
        boolean gpsEnabled;
        // check if or not user allow us to get the device id
        boolean adIdEnabled;

        SdkConfig config = new SdkConfig(GarsaLixSDK.getGlobalContext());
        // Without a global context gpsEnabled is false, so neither location nor deviceId is
        // collected, whatever adIdEnabled holds.
        if (GarsaLixSDK.getGlobalContext() != null) {
            gpsEnabled = config.isGpsEnabled();
            adIdEnabled = config.isAdIdEnabled();
        } else {
            gpsEnabled = false;
            adIdEnabled = true;
        }

        adId = appId;
        placementId = slotId;
        gaid = DeviceUtils.getGaid(ctx);
        requestId = reqId;
        // Tablets are sent as 1, everything else as 2.
        deviceType = DeviceUtils.isTablet(ctx) ? 1 : 2;
        networkType = DeviceUtils.getNetworkType(ctx);
        mcc = DeviceUtils.getMcc(ctx);
        mnc = DeviceUtils.getMnc(ctx);

        // Location is read only with gpsEnabled; otherwise the three fields stay empty strings and
        // toMap leaves their keys out.
        if (gpsEnabled) {
            latitude = DeviceUtils.getLatitude(ctx);
            longitude = DeviceUtils.getLongitude(ctx);
            accuracy = config.getLocationAccuracy();
        }
        language = DeviceUtils.getLanguage();


        // deviceId needs both flags; otherwise it stays "" and is still sent under dpid.
        if (gpsEnabled && adIdEnabled) {
            deviceId = DeviceUtils.getDeviceId(ctx);
        }

        userAgent = sharedUserAgent;
        bundle = sharedBundle;
        appVersion = sharedAppVersion;
        // The consent value sent is the gpsEnabled flag, so it is false whenever location
        // collection is off.
        gdprConsent = gpsEnabled;
        // Captured once here, so repeated toMap calls on the same object send the same prt.
        timestamp = System.currentTimeMillis();
    }

    public Map<String, String> toMap() {
        // HashMap accepts null values, so unfilled fields such as the shared caches before
        // prefetch go in as null rather than being dropped.
        Map<String, String> map = new HashMap<String, String>();

        map.put("sdkver", sdkVersion);
        map.put("aid", adId);
        map.put("pid", placementId);
        map.put("mraidver", mraidVersion);
        map.put("vastver", vastVersion);
        map.put("vpaidver", vpaidVersion);
        map.put("bundle", bundle);
        map.put("dt", String.valueOf(deviceType));
        map.put("gaid", gaid);
        map.put("dpid", deviceId);
        map.put("ua", userAgent);
        map.put("nt", String.valueOf(networkType));

        // TextUtils.isEmpty is true for null or "", so a request without location carries no lat,
        // lon or accu keys at all.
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
        map.put("reqid", requestId);
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("appv", appVersion);
        map.put("gdprconsent", "" + gdprConsent);
        map.put("prt", String.valueOf(timestamp));
        if (AdsFlags.encryptParams) {
            return ParamEncoder.encode(map);
        } else {
            return map;
        }
    }


}
