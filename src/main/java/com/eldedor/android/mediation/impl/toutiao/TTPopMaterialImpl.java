/*
 * Shows a loaded interaction ad by storing it in TTRelayPopupActivity's static slot and starting
 * that activity from the weakly held context. Closing works in the other direction. onClose
 * broadcasts a close intent tagged with the ad's hash code and limited to this app's package. The
 * relay activity finishes itself only when that hash matches the ad it is showing.
 */
package com.eldedor.android.mediation.impl.toutiao;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import java.lang.ref.WeakReference;

public class TTPopMaterialImpl extends PopupMaterialImpl {

    private WeakReference<Context> mContext;
    private TTInteractionAd mAd;

    public TTPopMaterialImpl(TTInteractionAd mAd, Context context) {
        this.mContext = new WeakReference<Context>(context);
        this.mAd = mAd;
    }

    @Override
    public void showAsPopup() {
        if (mAd == null){
            return;
        }

        // If the context has been collected, nothing is shown and no callback fires.
        if (mContext == null || mContext.get() == null){
            return;
        }

        TTRelayPopupActivity.setMaterial(mAd);
        Intent intent = new Intent(mContext.get(), TTRelayPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.get().startActivity(intent);
    }

    @Override
    public void onClose() {
        super.onClose();
        Context context = mContext.get();
        if (context != null) {
            Intent intent = new Intent(TTRelayPopupActivity.ACTION_CLOSE);
            // The hash lets a receiver tell whether the close is meant for the ad it holds.
            intent.putExtra(TTRelayPopupActivity.EXTRA_MATERIAL_HASH, mAd.hashCode());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public int getMaterialType() {
        return 42;
    }

    @Override
    public void destroy() {
        // After destroy clears the context, onClose sends no broadcast and showAsPopup returns
        // early.
        if (mContext != null){
            mContext.clear();
        }
        mAd = null;
    }
}
