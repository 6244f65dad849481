// Stand-in for the mediation SDK's incentive (rewarded) material base: rewards reach the host's
// reward listener.
package com.eldedor.android.mediation.impl;

import android.content.Context;

public abstract class IncentiveMaterialImpl extends MaterialImpl {

    public interface RewardListener {
        void onRewarded(int amount, String name);
    }

    private RewardListener mRewardListener;

    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
    }

    public void onRewarded(int amount, String name) {
        if (mRewardListener != null) {
            mRewardListener.onRewarded(amount, name);
        }
    }

    public abstract boolean show(Context context);
}
