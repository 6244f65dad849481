/*
 * Places a loaded splash ad's view into a caller-supplied container and forwards the SDK's click,
 * show, skip and time-over events to the SplashMaterialImpl callbacks. addSplash first detaches
 * the view from any previous parent, because a view can have only one parent. destroy detaches the
 * view again and removes the listener.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;

public class TTSplashMaterialImpl extends SplashMaterialImpl {

    private TTSplashAd mAd;

    public TTSplashMaterialImpl(TTSplashAd  ad) {
        this.mAd = ad;
    }
    @Override
    public void addSplash(ViewGroup splashContainer) {
        if (mAd == null){
            return;
        }
        // getSplashView must return non-null here, because getParent is called on the result
        // below.
        View splashView = mAd.getSplashView();
        mAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                onSSPShown();
            }

            @Override
            public void onAdSkip() {
                onSkipClick();
            }

            @Override
            public void onAdTimeOver() {
                onTimeOver();
            }
        });
        // Without this removal, addView would throw IllegalStateException for a view that already
        // has a parent.
        if (splashView.getParent() != null) {
            if (splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
        }
        splashContainer.addView(splashView);
    }


    @Override
    public int getMaterialType() {
        return 45;
    }

    @Override
    public void destroy() {
        if (mAd != null){
            View splashView = mAd.getSplashView();
            if (splashView != null){
                if (splashView.getParent() != null){
                    ((ViewGroup)(splashView.getParent())).removeView(splashView);
                }
            }
            // Removing the listener stops later SDK events from reaching the base callbacks.
            mAd.setSplashInteractionListener(null);
        }
    }
}
