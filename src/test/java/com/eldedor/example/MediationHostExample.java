/*
 * Example run that asks each of six loader types for two materials with placement "901", then
 * makes one request with an empty placement. request prints which LoadImpl the type created, loads
 * through it and idles the main looper so the callback runs before the next request starts. Loaded
 * materials are printed with their class and material type. Popup materials are also shown, and
 * the relay activity they start is read back from the application and printed; failures print the
 * error code and reason.
 */
package com.eldedor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Example: the mediation host's part. Each loader type gives its LoadImpl, which requests from the
 * (stand-in) toutiao SDK; what arrives is printed, and a popup is shown through its relay activity.
 * Run: mvn -B -o -q test -Dtest=MediationHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationHostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        IMaterialLoaderType[] types = {SplashMaterialLoaderType.toutiao_oa, EmbeddedMaterialLoaderType.toutiao,
                EmbeddedMaterialLoaderType.toutiao_incentive, PopupMaterialLoaderType.toutiao,
                PopupMaterialLoaderType.toutiao_video, StripMaterialLoaderType.toutiao_banner};
        for (final IMaterialLoaderType type : types) {
            // Two materials are asked of each type; the first createLoadImpl argument is fixed at
            // 1 inside request.
            request(type, "901", 2, app);
        }
        // A request without a placement is answered with the SDK's error code.
        request(EmbeddedMaterialLoaderType.toutiao, "", 1, app);
    }

    private void request(final IMaterialLoaderType type, String placement, int count, final Application app) {
        LoadImpl impl = type.createLoadImpl(1, placement, null);
        // The cast assumes each loader type is an enum constant; getDeclaringClass gives the
        // enum's class even for a constant with a body, so the line reads like
        // SplashMaterialLoaderType.toutiao_oa.
        System.out.println(((Enum<?>) type).getDeclaringClass().getSimpleName() + "." + type.getName() + " -> "
                + impl.getClass().getSimpleName() + ", placement \"" + placement + "\", " + count + " asked");
        impl.loadMaterial(app, count, new LoadImpl.LoadCallback() {
            @Override
            public void onLoaded(List<MaterialImpl> materials) {
                for (MaterialImpl material : materials) {
                    System.out.println("    material " + material.getClass().getSimpleName()
                            + " (type " + material.getMaterialType() + ")");
                    if (material instanceof PopupMaterialImpl) {
                        ((PopupMaterialImpl) material).showAsPopup();
                        // getNextStartedActivity also removes the intent, so each popup's start is
                        // read once; if a popup starts nothing, started is null and the print
                        // throws.
                        Intent started = shadowOf(app).getNextStartedActivity();
                        System.out.println("    shown through " + started.getComponent().getClassName());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                System.out.println("    failed: code " + errorCode + ", " + reason);
            }
        });
        // Runs the work the load posted to the main looper, so this request's output is complete
        // before the next one prints its header.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
