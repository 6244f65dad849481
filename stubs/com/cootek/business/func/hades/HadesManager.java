// Stand-in for bbase's ad manager (Hades): a load check always passes, requests fetch nothing, and an
// embedded slot is answered with a blank material: the host's ad view, left empty, shown in the slot.
package com.cootek.business.func.hades;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

public class HadesManager {
    private static final String TAG = "bbase.hades";

    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onFailed();

        void onSuccess(IEmbeddedMaterial material);
    }

    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        callBack.OnSuccess();
    }

    /** False: the app was started as itself, not as another launcher's entry. */
    public boolean isYwLauncher(Intent intent) {
        return false;
    }

    public boolean hadesShown() {
        return false;
    }

    public void requestMaterialBySourceName(int sourceId) {
        Log.i(TAG, "requestMaterial " + sourceId);
    }

    public void showEmbeddedUseTemplate(int sourceId, MaterialViewCompat view, BBaseTemplate template) {
        Log.i(TAG, "showEmbeddedUseTemplate " + sourceId);
    }

    public void showEmbeddedUseBBase(int sourceId, final BBaseMaterialViewCompat view, ICustomMaterialView adView,
                                     final OnMaterialClickListener clickListener, OnEmbeddedMaterialFetchCallback callback) {
        Log.i(TAG, "showEmbeddedUseBBase " + sourceId);
        final View adRoot = adView.getRootView();
        if (adRoot.getParent() != null) {
            ((ViewGroup) adRoot.getParent()).removeView(adRoot);
        }
        view.removeAllViews();
        view.addView(adRoot);
        view.setVisibility(View.VISIBLE);
        adRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onMaterialClick();
            }
        });
        callback.onSuccess(new IEmbeddedMaterial() {
            @Override
            public void destroy() {
                view.removeView(adRoot);
            }
        });
    }

    public void destroy(IEmbeddedMaterial material) {
        material.destroy();
    }
}
