/*
 * Requests a rewarded-video ad from the Toutiao SDK and wraps the loaded ad in a
 * TTIncentiveMaterialImpl for the LoadImpl base. The request carries the placement code id, a
 * 1080x1920 accepted image size, the mediation space id as media extra, and the caller's adCount.
 * The listener, however, receives a single ad object. Load results and errors reach the base class
 * through that listener, and timeouts are disabled.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class TTIncentiveLoadImpl extends LoadImpl {

    public TTIncentiveLoadImpl(int mediationSpaceId, String placementId) {
        super(mediationSpaceId, placementId);
    }

    @Override
    public void requestMediation(final Context context, int adCount) {
        // A null native object ends the call without reporting either success or failure.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        if (adNative != null){
            adNative.loadRewardVideoAd(
                    new AdSlot.Builder()
                            .setCodeId(mPlacement)
                            .setImageAcceptedSize(1080,1920)
                            .setOrientation(2)
                            .setMediaExtra(String.valueOf(mMediationSpace))
                            .setAdCount(adCount)
                            .build(),
                    new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            onLoadFailed(code);
                            // Error codes are recorded under the same fixed key used by the other
                            // loaders in this package.
                            recordErrorCode("TT_ERROR_CODE_HADES", code);
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            // A null ad counts as a failure with a text reason.
                            if (ttRewardVideoAd == null){
                                onLoadFailed("load empty list");
                            }else{
                                // The Context captured here becomes the material's first choice
                                // for starting the relay activity.
                                onLoadSucceed(new TTIncentiveMaterialImpl(ttRewardVideoAd, context));
                            }
                        }

                        @Override
                        public void onRewardVideoCached() {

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

    /**
     * Nothing to do here, since supportTimeOut returns false.
     */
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
