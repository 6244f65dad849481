/*
 * Gives the SDK's rewarded-video show call an Activity. A caller stores the ad with setMaterial
 * and starts this activity, which reads the slot in onCreate, shows the ad and finishes at once.
 * Its window is flagged not touchable.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRelayIncentivePopupActivity extends Activity {

    public TTRelayIncentivePopupActivity() {
        super();
    }

    private static TTRewardVideoAd sAd;

    private TTRewardVideoAd mLocalAd;

    public static void setMaterial(TTRewardVideoAd ad){
        sAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // setMaterial must run before launch, because a null slot makes the show call throw; the
        // slot itself is not cleared here.
        mLocalAd = sAd;
        mLocalAd.showRewardVideoAd(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLocalAd = null;
    }

}
