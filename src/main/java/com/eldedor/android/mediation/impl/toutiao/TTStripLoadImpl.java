/*
 * Requests a banner ad from the Bytedance open ad SDK for this loader's placement and wraps each
 * loaded banner in a TTStripMaterialImpl. requestMediation builds an AdSlot whose accepted image
 * size depends on the strip size fixed at construction, then loadBannerAd answers either onError,
 * which reports the SDK error code through onLoadFailed and recordErrorCode, or onBannerAdLoad,
 * which hands the material to onLoadSucceed. Click and show events from the banner are forwarded
 * to that material. If createAdNative returns null, no load is started and neither callback runs.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;

public class TTStripLoadImpl extends LoadImpl {

    /**
     * Never null after construction; it only chooses the image size requested in requestMediation.
     */
    private StripSize mStripSize;

    public TTStripLoadImpl(int mediationSpace, String placement, StripSize size) {
        super(mediationSpace, placement);
        mStripSize = size;
        // A null size falls back to STRIP_320x50, so requestMediation can compare against
        // STRIP_300x250 without a null check.
        if (mStripSize == null) {
            mStripSize = StripSize.STRIP_320x50;
        }
    }

    @Override
    public void requestMediation(Context context, int count) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        if (ttAdNative != null) {
            // STRIP_300x250 asks for images of 600x500; every other size, including the 320x50
            // default, asks for 640x100.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(mPlacement)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(mStripSize == StripSize.STRIP_300x250 ? 600 : 640, mStripSize == StripSize.STRIP_300x250 ? 500 : 100)
                    .build();
            ttAdNative.loadBannerAd(slot
                    , new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            onLoadFailed(code);
                            // The code is recorded after onLoadFailed has been told of the
                            // failure.
                            recordErrorCode("TT_ERROR_CODE_HADES", code);
                        }

                        @Override
                        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                            TTStripMaterialImpl ttStripMaterial = new TTStripMaterialImpl(ttBannerAd);
                            // The listener is attached before onLoadSucceed so no show or click
                            // reported by the SDK is missed once the material is handed on.
                            ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    ttStripMaterial.onClick();
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    ttStripMaterial.onSSPShown();
                                }
                            });
                            onLoadSucceed(ttStripMaterial);
                        }
                    });
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return StripMaterialLoaderType.toutiao_banner;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public int getSSPId() {
        return 107;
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
