/*
 * Relays full-screen video ads the same way. setMaterial fills a static slot, and each launch
 * reads it in onCreate, calls the SDK's full-screen show with this activity, and finishes
 * immediately. The window is flagged not touchable.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTRelayVideoPopupActivity extends Activity {

    public TTRelayVideoPopupActivity() {
        super();
    }

    private static TTFullScreenVideoAd sAd;

    private TTFullScreenVideoAd mLocalAd;

    public static void setMaterial(TTFullScreenVideoAd ad){
        sAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // setMaterial must precede the launch; the slot is not cleared, so a second launch would
        // show the same ad again.
        mLocalAd = sAd;
        mLocalAd.showFullScreenVideoAd(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalAd = null;
    }
}
