/*
 * Loads an interaction (popup) ad from the Toutiao SDK and turns it into a TTPopMaterialImpl for
 * the LoadImpl base. requestMediation delegates to loadMediation, which builds an AdSlot with the
 * placement, a 1080x1920 size, vertical orientation, the mediation space id as media extra, and
 * the requested count. When the ad arrives, its SDK listener is wired to the new material before
 * onLoadSucceed runs. Clicks, shows and dismissals are therefore reported from the first display
 * on. Failures go to onLoadFailed and recordErrorCode, and timeouts are disabled.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

public class TTPopupLoadImpl extends LoadImpl {

    public TTPopupLoadImpl(int mediationSpaceId, String placementId) {
        super(mediationSpaceId, placementId);
    }

    @Override
    public void requestMediation(final Context context, final int adCount) {
        loadMediation(context, adCount);
    }


    private void loadMediation(final Context context, final int adCount){
        // A new native object is created on every request; nothing is kept between calls.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadInteractionAd(new AdSlot.Builder()
                .setCodeId(mPlacement)
                .setImageAcceptedSize(1080,1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra(String.valueOf(mMediationSpace))
                .setAdCount(adCount)
                .build(),
                new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        onLoadFailed(code);
                        // The SDK's code is both reported and recorded under the shared key.
                        recordErrorCode("TT_ERROR_CODE_HADES", code);
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                        // A null ad counts as a failure with a text reason.
                        if (ttInteractionAd == null){
                            onLoadFailed("load empty list");
                        }else{
                            // The material keeps the load context weakly and later uses it to
                            // start the relay activity.
                            final TTPopMaterialImpl ttPopMaterial = new TTPopMaterialImpl(ttInteractionAd, context);

                            // The listener is set on the SDK ad itself, so it follows that ad
                            // object. Dismissal calls the material's onClose, which broadcasts the
                            // close intent that finishes TTRelayPopupActivity.
                            ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    ttPopMaterial.onClick();
                                }

                                @Override
                                public void onAdShow() {
                                    ttPopMaterial.onSSPShown();
                                }

                                @Override
                                public void onAdDismiss() {
                                    ttPopMaterial.onClose();
                                }
                            });
                            // Reported only after the listener is attached, so no SDK event can
                            // arrive on an unwired ad.
                            onLoadSucceed(ttPopMaterial);
                        }
                    }
                });
    }

    /**
     * Nothing to do here, since supportTimeOut returns false.
     */
    @Override
    public void onTimeOut() {

    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.toutiao;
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
