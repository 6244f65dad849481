/*
 * Builds the string map for a reward request from reward, user and ad identifiers plus bundle and
 * carrier codes. create fills the device-derived fields and the caller's timestamp after
 * constructing the object. toMap adds the current time as prt next to that timestamp and encodes
 * the whole map through ParamEncoder when AdsFlags.encryptParams is set.
 */
package com.garsalix.sdk.mobileads.model;

import android.content.Context;

import com.garsalix.sdk.ads.AdsFlags;
import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.garsalix.sdk.mobileads.utils.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class RewardRequestParams {

    public long timestamp;
    public int rewardAmount;
    public String userId;
    public String requestId;
    public String adId;
    public String placementId;
    public String bundle;
    public String mcc;
    public String mnc;
    public String sdkVersion = "2.1.8";
    /**
     * Neither create nor the constructor assigns this, so ifa is sent as null unless a caller sets
     * the public field first.
     */
    public String advertisingId;
    public String rewardItem;

    /**
     * Argument order differs from the constructor: create takes reqId, slotId, appId, while the
     * constructor takes appId, slotId, reqId, so the call below reorders them.
     */
    public static RewardRequestParams create(Context ctx, String userId,
                                             String reqId, String slotId,
                                             String appId, String rewardItem,
                                             int amount, long timestamp) {
        RewardRequestParams params = new RewardRequestParams(userId, appId, slotId, reqId, rewardItem, amount);
        params.bundle = DeviceUtils.getBundleId(ctx);
        params.mcc = DeviceUtils.getMcc(ctx);
        params.mnc = DeviceUtils.getMnc(ctx);
        params.timestamp = timestamp;
        return params;
    }


    public RewardRequestParams(String userId, String adId, String placementId, String requestId
            , String rewardItem, int rewardAmount) {
        this.userId = userId;
        this.adId = adId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.rewardItem = rewardItem;
        this.rewardAmount = rewardAmount;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("item", rewardItem);
        map.put("amount", ""+rewardAmount);
        map.put("uid", userId);
        // prt is the time toMap runs, while timestamp is the value given to create, so the two can
        // differ.
        map.put("prt",""+System.currentTimeMillis());
        map.put("reqid", requestId);
        map.put("timestamp", ""+timestamp);
        map.put("aid", adId);
        map.put("pid", placementId);
        map.put("bundle",bundle);
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("sdkver", sdkVersion);
        map.put("ifa", advertisingId);
        map.put("os", "1");
        if (AdsFlags.encryptParams) {
            return ParamEncoder.encode(map);
        } else {
            return map;
        }
    }



}
