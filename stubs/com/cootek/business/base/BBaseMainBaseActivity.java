// Stand-in for bbase's main activity base class. Its exit material part: when enabled, the exit ad
// slot is requested (from the ad stand-in, which fetches nothing) after the subclass's delay.
package com.cootek.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cootek.business.bbase;

public abstract class BBaseMainBaseActivity extends BBaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loadExitMaterial = new Runnable() {
        @Override
        public void run() {
            AccountConfig.MaterialBean material = exitMaterial();
            if (material != null) {
                bbase.hades().requestMaterialBySourceName(material.getDavinciId());
            }
        }
    };

    protected abstract boolean isExitMaterialEnable();

    protected abstract AccountConfig.MaterialBean exitMaterial();

    protected abstract int exitMaterialDelayLoadtime();

    public abstract boolean isAutoShowExitMaterial();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isExitMaterialEnable()) {
            handler.postDelayed(loadExitMaterial, exitMaterialDelayLoadtime());
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(loadExitMaterial);
        super.onDestroy();
    }
}
