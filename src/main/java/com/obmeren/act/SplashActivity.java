/*
 * Opening screen that either shows a plain black view or runs the app's normal start-up. On the
 * normal path onCreate sets the splash layout, asks EmbeddedAdDelegate for ad material, records a
 * usage event when launched from a pinned shortcut, and then hands control to GdprWrapper. The
 * consent prompt's callbacks decide what comes next: once it is processed, MainActivity is started
 * half a second later and this screen finishes, and a cancel finishes the screen without going on.
 * onStart and onDestroy report the launch lifecycle to the same GdprWrapper instance, which the
 * prompt relies on.
 */
package com.obmeren.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cootek.business.base.BBaseLaunchActivity;
import com.cootek.business.bbase;
import com.cootek.privacywrapper.GdprWrapper;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.ads.EmbeddedAdDelegate;

@SuppressWarnings("ALL")
public class SplashActivity extends BBaseLaunchActivity {


    private boolean launching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When bbase.hades().isYwLauncher accepts the intent, only a black view is shown, and no
        // ad request, GDPR prompt or navigation to MainActivity happens from this class.
        if (!bbase.hades().isYwLauncher(getIntent())) {
            setContentView(R.layout.activity_splash);
            initSdk();
            if (isFromPinnedShortcut(getIntent())) {
                bbase.usage().record("/APP/JK_CLICK_PV");
            }
            // The prompt must come after setContentView, because its completion path looks up
            // R.id.ll_root in this layout to post the delayed start.
            showGdpr();
        } else {
            View view = new View(this);
            view.setBackgroundColor(Color.BLACK);
            setContentView(view);
        }
    }

    /**
     * Only an extra named "from_pinned_shortcut" whose value is that same string counts. A missing
     * extra gives null, and equals on null is false, so a null intent or a missing extra both give
     * false.
     */
    private boolean isFromPinnedShortcut(Intent intent) {
        boolean result = false;
        if (intent != null) {
            String data = intent.getStringExtra("from_pinned_shortcut");
            result = "from_pinned_shortcut".equals(data);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSdk() {
        EmbeddedAdDelegate.requestMaterial0();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showGdpr() {
        GdprWrapper.Companion
                .getInstance(this)
                .tryShowingGdpr(this, this, new GdprWrapper.OnDefaultGdprListener() {
                    @Override
                    public void onClickLink() {
                    }

                    @Override
                    public void onGdprProcessed() {
                        // Both onGdprProcessed and onCancel end this screen, so the splash is
                        // never left open after the prompt resolves.
                        goToMainDelayed();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GDPR wrapper is told about each start and each destroy, and these calls pair with
        // the prompt opened in onCreate.
        GdprWrapper.Companion.getInstance(this).onLaunchStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GdprWrapper.Companion.getInstance(this).onLaunchDestory();
    }

    /**
     * Posts the jump on the root view's message queue and so runs on the main thread 500 ms later.
     * goToMain calls finish(), so back from MainActivity does not return here.
     */
    private void goToMainDelayed() {
        View view = findViewById(R.id.ll_root);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, 500);
    }
}
