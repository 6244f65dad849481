/*
 * Requests feed ads from the Toutiao ad SDK for one placement and passes them to the LoadImpl base
 * as TTFeedMaterialImpl wrappers. requestMediation builds an AdSlot from the inherited mPlacement
 * and mMediationSpace fields. The SDK then answers asynchronously on the listener, which reports
 * success or failure through the base class callbacks. The same Context goes into every material,
 * so each one can look up its call-to-action strings. Timeouts are turned off for this loader.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

import java.util.ArrayList;
import java.util.List;

public class TTFeedLoadImpl extends LoadImpl {

    public TTFeedLoadImpl(int mediationSpaceId, String placementId) {
        super(mediationSpaceId, placementId);
    }

    @Override
    public void requestMediation(final Context context, int adCount) {
        // If createAdNative returns null, no request is made, and neither onLoadSucceed nor
        // onLoadFailed is called for this request.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        if (adNative != null){
            adNative.loadFeedAd(
                    new AdSlot.Builder()
                            .setCodeId(mPlacement)
                            .setImageAcceptedSize(640,320)
                            .setOrientation(2)
                            .setMediaExtra(String.valueOf(mMediationSpace))
                            .setAdCount(adCount)
                            .build(),
                    new TTAdNative.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // The SDK's numeric error code goes both to the failure path and to
                            // recordErrorCode under a fixed key.
                            onLoadFailed(code);
                            recordErrorCode("TT_ERROR_CODE_HADES", code);
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> list) {
                            // A null list and an empty list both count as a failure, reported with
                            // a text reason rather than a code.
                            if (list == null || list.isEmpty()) {
                                onLoadFailed("load empty list");
                            } else {
                                List result = new ArrayList();
                                for (TTFeedAd item: list){
                                    // Each SDK ad becomes one material, in the SDK's order; a list
                                    // of three ads gives a three-element result.
                                    result.add(new TTFeedMaterialImpl(item, context));
                                }
                                onLoadSucceed(result);
                            }
                        }
                    });
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.toutiao;
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
