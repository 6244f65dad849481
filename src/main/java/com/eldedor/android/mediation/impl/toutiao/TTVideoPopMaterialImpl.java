/*
 * Shows a loaded full-screen video ad as a popup by passing it to TTRelayVideoPopupActivity
 * through a static setter and then starting that activity. The context is held only weakly, so the
 * popup can be shown only while the context is still alive. onClose broadcasts a close action
 * within the app's own package, tagged with the ad's hash code. destroy drops both the context and
 * the ad, and after it showAsPopup does nothing and onClose sends no broadcast.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import java.lang.ref.WeakReference;

public class TTVideoPopMaterialImpl extends PopupMaterialImpl {

    private TTFullScreenVideoAd mAd;
    /**
     * Weak so this material does not keep an activity or other context from being collected.
     */
    private WeakReference<Context> mContext;

    public TTVideoPopMaterialImpl(TTFullScreenVideoAd ad, Context context) {
        mContext = new WeakReference<Context>(context);
        mAd = ad;
    }

    @Override
    public void showAsPopup() {
        if (mAd != null && mContext != null && mContext.get() != null) {
            // The ad is stored before the activity starts so the activity can pick it up when it
            // is created.
            TTRelayVideoPopupActivity.setMaterial(mAd);
            Intent intent = new Intent(mContext.get(), TTRelayVideoPopupActivity.class);
            // Needed because the stored context need not be an Activity, and Android requires a
            // new task to start an activity from any other context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.get().startActivity(intent);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        Context context = mContext.get();
        if (context != null){
            Intent intent = new Intent(TTRelayPopupActivity.ACTION_CLOSE);
            // The ad's hash code tells the receiver which popup this close belongs to.
            intent.putExtra(TTRelayPopupActivity.EXTRA_MATERIAL_HASH, this.mAd.hashCode());
            // Limiting the broadcast to this package keeps other apps from receiving it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public int getMaterialType() {
        return 43;
    }

    @Override
    public void destroy() {
        if (mContext != null) {
            mContext.clear();
        }
        mAd = null;
    }
}
