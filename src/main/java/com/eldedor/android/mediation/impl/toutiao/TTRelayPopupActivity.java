/*
 * Hosts the SDK interaction ad. setMaterial stores the ad in a static slot, and onCreate copies
 * it, registers a receiver for the close broadcast, redirects the ad's dialog to this activity's
 * window manager by reflection, and shows the ad. TTPopMaterialImpl sends the close broadcast
 * carrying the ad's hash code, and the receiver finishes this activity only on a matching hash.
 * onDestroy unregisters the receiver, pairing with the registration in onCreate.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.eldedor.android.mediation.impl.Utility;

import java.lang.reflect.Field;

public class TTRelayPopupActivity extends Activity {

    public TTRelayPopupActivity() {
        super();
    }

    /**
     * Extra key holding the ad's hash code in the close broadcast.
     */
    public static final String EXTRA_MATERIAL_HASH = "material_hash";
    public static final String ACTION_CLOSE = "com.eldedor.android.mediation.ttclose";

    private static TTInteractionAd sAd;

    private TTInteractionAd mLocalAd;

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
                if (mLocalAd != null) {
                    // A missing extra reads as 0, which matches only an ad whose hash happens to
                    // be 0.
                    int materialHash = intent.getIntExtra(EXTRA_MATERIAL_HASH, 0);
                        if (materialHash == mLocalAd.hashCode()) {
                        TTRelayPopupActivity.this.finish();
                    }
                }
            }
        }
    };

    public static void setMaterial(TTInteractionAd ad){
        sAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        mLocalAd = sAd;

        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        registerReceiver(closeReceiver, filter);
        //获取广告控制类这里
        // Point the ad's dialog at this activity's window manager before showing it
        try {
            // The field c on the ad's runtime class must hold a Dialog, because Dialog's
            // mWindowManager is set on that object next. If the field is absent, the
            // NoSuchFieldException branch finishes the activity without showing the ad.
            Field dialogField = mLocalAd.getClass().getDeclaredField("c");
            dialogField.setAccessible(true);
            Object dialog = dialogField.get(mLocalAd);
            Field windowManagerField = Dialog.class.getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            Utility.remveFinalFlag(windowManagerField);
            windowManagerField.set(dialog, getWindowManager());

            // The show call sits inside the try, so it is skipped whenever any reflection step
            // fails.
            mLocalAd.showInteractionAd(this);
        }catch (NoSuchFieldException e){
            e.printStackTrace();
            // The receiver was registered before the try, so onDestroy can still unregister it
            // after this early finish.
            this.finish();
        }catch (IllegalAccessException ex){
            ex.printStackTrace();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(closeReceiver);
        mLocalAd = null;
    }


}
