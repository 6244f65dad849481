/*
 * Requests a single splash ad from the Toutiao SDK and wraps it in TTSplashMaterialImpl for the
 * LoadImpl base. The slot carries the placement, a 1080x1920 size and the mediation space id. The
 * ad count is fixed at 1, whatever adCount the caller passes. The SDK's own timeout callback is
 * reported as a load failure with code 1000, while the base class timeout stays disabled.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.SplashMaterialLoaderType;

public class TTSplashLoadImpl extends LoadImpl {

    public TTSplashLoadImpl(int mediationSpaceId, String placementId) {
        super(mediationSpaceId, placementId);
    }

    @Override
    public void requestMediation(Context context, int adCount) {
        // A null native object ends the call without any success or failure report.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        if (adNative != null){
            adNative.loadSplashAd(
                    new AdSlot.Builder()
                            .setImageAcceptedSize(1080,1920)
                            .setCodeId(mPlacement)
                            .setMediaExtra(String.valueOf(mMediationSpace))
                            .setAdCount(1).build(),
                    new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            onLoadFailed(code);
                            recordErrorCode("TT_ERROR_CODE_HADES", code);
                        }

                        @Override
                        public void onTimeout() {
                            // The SDK timeout carries no code of its own, so 1000 is used for both
                            // the failure callback and the recorded error.
                            onLoadFailed(1000);
                            recordErrorCode("TT_ERROR_CODE_HADES", 1000);
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                            // The ad is wrapped without a null check; a null ad makes addSplash
                            // return without adding anything.
                            onLoadSucceed(new TTSplashMaterialImpl(ttSplashAd));
                        }
                    });
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return SplashMaterialLoaderType.toutiao_oa;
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

    @Override
    public int getSSPId() {
        return 107;
    }
}
