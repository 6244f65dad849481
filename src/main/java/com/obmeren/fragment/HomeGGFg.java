/*
 * Base fragment that places an embedded material ad into the view with id material_native and
 * reports when the fragment is both resumed and visible to the user. A subclass must call
 * setRootView from onCreateView, before onViewCreated runs, or the ad slot is never looked up and
 * showMaterial does nothing. showMaterial lazily builds one EmbeddedAdDelegate from the subclass's
 * ad position and close event and reuses it until onDestroyView destroys it. Resume, pause and
 * visibility-hint callbacks feed updateShowState, which calls onVisibilityChanged only when the
 * combined state changes.
 */
package com.obmeren.fragment;

import android.os.Bundle;
import android.view.View;

import com.cootek.business.base.BBaseFragment;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.ads.EmbeddedAdDelegate;
import com.obmeren.ads.view.TemplateAdView;
import com.obmeren.util.Logger;

public abstract class HomeGGFg extends BBaseFragment {
    /**
     * Created on the first showMaterial that passes its checks and cleared in onDestroyView, so a
     * rebuilt view gets a fresh delegate.
     */
    protected EmbeddedAdDelegate materialAd;
    private View rootView;
    private BBaseMaterialViewCompat materialView;
    private boolean visibleToUser;
    /**
     * Holds the last state passed to onVisibilityChanged, not whether an ad is actually on screen.
     */
    private boolean adShown;
    private boolean resumed;
    /**
     * While true, showMaterial returns before touching the ad; subclasses set and clear it.
     */
    protected boolean adSuppressed = false;

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != rootView) {
            // Looked up once here, and showMaterial hands this view to the delegate it creates.
            materialView = (BBaseMaterialViewCompat) rootView.findViewById(R.id.material_native);
        }
    }

    protected void showMaterial() {
        Logger.logDebug("vz-HomeGGFg", "showMaterial1 " + getClass().getSimpleName());
        if (!visibleToUser || rootView == null || adSuppressed) {
            return;
        }
        Logger.logDebug("vz-HomeGGFg", "showMaterial2");

        if (materialAd == null) {
            materialAd = new EmbeddedAdDelegate(getAdPosition(), materialView, getAdCloseEvent());
        }
        materialAd.show(new TemplateAdView());
    }

    protected abstract int getAdPosition();

    protected abstract String getAdCloseEvent();

    @Override
    public void onResume() {
        super.onResume();
        // showMaterial does not read resumed, so calling it before the flag is set still shows the
        // ad when the fragment is visible.
        showMaterial();
        resumed = true;
        updateShowState();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShowState();
    }

    private void updateShowState() {
        // Example: a visible hint arriving while paused fires nothing; the next onResume fires
        // onVisibilityChanged(true) once, and the following onPause fires false once.
        if (resumed && visibleToUser) {
            if (!adShown) {
                onVisibilityChanged(true);
                adShown = true;
            }
        } else {
            if(adShown) {
                onVisibilityChanged(false);
                adShown = false;
            }
        }
    }

    protected void onVisibilityChanged(boolean show) {
        Logger.logDebug("vz-HomeGGFg", "onShow " + show + "#" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        updateShowState();
        if (isVisibleToUser) {
            showMaterial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != materialAd) {
            // The delegate is dropped so the next showMaterial builds a new one for the new view.
            materialAd.destroyMaterial(materialView);
            materialAd = null;
        }
        Logger.logDebug("vz-HomeGGFg", "onDestroyView");
    }
}
