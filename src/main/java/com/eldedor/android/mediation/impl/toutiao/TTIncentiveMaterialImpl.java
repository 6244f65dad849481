/*
 * Shows a loaded rewarded-video ad by handing it to TTRelayIncentivePopupActivity through that
 * activity's static slot and then starting the activity. The activity in turn calls the SDK's show
 * method. Before launching, show installs a listener that maps the SDK's show, bar-click, close
 * and verified-reward events to onSSPShown, onClick, onClose and onRewarded. destroy detaches that
 * listener and drops the ad, after which show returns false.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import java.lang.ref.WeakReference;

public class TTIncentiveMaterialImpl extends IncentiveMaterialImpl {

    private TTRewardVideoAd mAd;

    private WeakReference<Context> mContext;

    public TTIncentiveMaterialImpl(TTRewardVideoAd mAd, Context context) {
        this.mAd = mAd;
        this.mContext = new WeakReference<Context>(context);
    }

    @Override
    public boolean show(Context context) {
        // Returns false after destroy, or when the material was built with a null ad.
        if (mAd == null){
            return false;
        }
        mAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                TTIncentiveMaterialImpl.this.onSSPShown();
            }

            @Override
            public void onAdVideoBarClick() {
                TTIncentiveMaterialImpl.this.onClick();
            }

            @Override
            public void onAdClose() {
                TTIncentiveMaterialImpl.this.onClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name) {
                // Unverified rewards are dropped; a verified reward of 10 named "coin" calls
                // onRewarded(10, "coin").
                if (verified){
                    onRewarded(amount, name);
                }
            }
        });

        // The static slot must be filled before startActivity, because the relay activity reads it
        // in onCreate.
        TTRelayIncentivePopupActivity.setMaterial(mAd);
        // The stored context starts the activity; once it is gone, the context argument does.
        Context starter = mContext.get() != null ? mContext.get() : context;
        Intent intent = new Intent(starter, TTRelayIncentivePopupActivity.class);
        // Needed because the starting context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.startActivity(intent);
        return true;
    }

    @Override
    public int getMaterialType() {
        return 46;
    }

    @Override
    public void destroy() {
        if (mContext.get() != null){
            mContext.clear();
        }
        if (mAd != null){
            // Removing the listener first stops late SDK events from reaching this material.
            mAd.setRewardAdInteractionListener(null);
            mAd = null;
        }
    }
}
