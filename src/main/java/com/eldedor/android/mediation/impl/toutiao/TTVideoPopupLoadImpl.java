/*
 * Loads full-screen portrait video ads from the Bytedance open ad SDK and turns each result into a
 * TTVideoPopMaterialImpl for display as a popup. requestMediation hands off to loadMediation,
 * which builds an AdSlot carrying the placement, a 1080x1920 vertical size, the mediation space as
 * media extra and the requested ad count. The SDK listener reports failure through onLoadFailed
 * with either the SDK error code or a message for a null ad, and success through onLoadSucceed.
 * Before success is reported, the ad's show, bar-click and close callbacks are wired to the
 * material's onSSPShown, onClick and onClose. If createAdNative returns null, no request is made.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

public class TTVideoPopupLoadImpl extends LoadImpl {

    public TTVideoPopupLoadImpl(int mediationSpace, String placement) {
        super(mediationSpace, placement);
    }

    @Override
    public void requestMediation(final Context context, int count) {
        loadMediation(context, count);
    }

    /**
     * The context is kept by the success callback and passed to each material, which uses it later
     * to launch the popup activity.
     */
    private void loadMediation(final Context context, int count) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        if (ttAdNative != null) {
            // The mediation space is sent as a decimal string in the media extra, for example
            // space 12 becomes "12".
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(mPlacement)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setMediaExtra(String.valueOf(mMediationSpace))
                    .setAdCount(count)
                    .build();
            ttAdNative.loadFullScreenVideoAd(slot
                    , new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            onLoadFailed(code);
                            // The error code is recorded after onLoadFailed has been told of the
                            // failure.
                            recordErrorCode("TT_ERROR_CODE_HADES", code);
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            // A null ad is reported as a failure with a message instead of a code,
                            // so no material is built around a null ad.
                            if (ttFullScreenVideoAd == null) {
                                onLoadFailed("load empty list");
                            } else {
                                final TTVideoPopMaterialImpl ttVideoPopMaterial
                                        = new TTVideoPopMaterialImpl(ttFullScreenVideoAd, context);
                                // The listener is attached before onLoadSucceed so a show, click
                                // or close after hand-off reaches the material, and onAdClose
                                // drives the material's close broadcast.
                                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                    @Override
                                    public void onAdShow() {
                                        ttVideoPopMaterial.onSSPShown();
                                    }

                                    @Override
                                    public void onAdVideoBarClick() {
                                        ttVideoPopMaterial.onClick();
                                    }

                                    @Override
                                    public void onAdClose() {
                                        ttVideoPopMaterial.onClose();
                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }
                                });
                                // Only reached with a non-null ad whose listener is already set.
                                onLoadSucceed(ttVideoPopMaterial);
                            }
                        }

                        @Override
                        public void onFullScreenVideoCached() {

                        }
                    });
        }
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.toutiao;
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
