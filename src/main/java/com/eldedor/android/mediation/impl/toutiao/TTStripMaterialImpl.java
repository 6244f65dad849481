package com.eldedor.android.mediation.impl.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

/**
 * Strip material that places the SDK's banner view into a caller-supplied container. TTStripLoadImpl
 * attaches the click and show listener when it builds it.
 */
public class TTStripMaterialImpl extends StripMaterialImpl {

    private TTBannerAd mAd;

    public TTStripMaterialImpl(TTBannerAd ad) {
        this.mAd = ad;
    }

    @Override
    public void addStrip(ViewGroup stripContainer) {
        if (mAd == null) {
            return;
        }
        View bannerView = mAd.getBannerView();
        // A view can have only one parent, so it is detached before it is added again.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        stripContainer.addView(bannerView);
    }

    @Override
    public int getMaterialType() {
        return 44;
    }

    @Override
    public void destroy() {
        if (mAd != null) {
            View bannerView = mAd.getBannerView();
            if (bannerView != null && bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            mAd.setBannerInteractionListener(null);
            mAd = null;
        }
    }
}
