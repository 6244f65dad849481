/*
 * Runs each ad loader type through LoadImpl.loadMaterial under Robolectric and checks which load
 * and material classes it yields, how many materials arrive, and what failures are reported and
 * recorded. Before each test the static data collector is replaced by a recorder, and it is
 * restored afterwards, so tests can assert on recorded keys and codes.
 */
package com.eldedor.android.mediation.impl.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTLoadImplTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test method, so these lists start empty in each test.
     */
    private final List<MaterialImpl> loaded = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final List<String> recorded = new ArrayList<>();
    private MediationManager.IDataCollect savedCollect;

    @Before
    public void recordData() {
        savedCollect = MediationManager.sDataCollect;
        // Records each call as key:code, taking the code entry from the values map.
        MediationManager.sDataCollect = (key, values) -> recorded.add(key + ":" + values.get("code"));
    }

    @After
    public void restore() {
        MediationManager.sDataCollect = savedCollect;
    }

    private LoadImpl load(IMaterialLoaderType type, String placement, int count) {
        // Every loader is created with the same 7 and null; only the type and placement vary.
        LoadImpl impl = type.createLoadImpl(7, placement, null);
        impl.loadMaterial(context, count, new LoadImpl.LoadCallback() {
            @Override
            public void onLoaded(List<MaterialImpl> materials) {
                loaded.addAll(materials);
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                failures.add(errorCode + ":" + reason);
            }
        });
        // Runs what was posted to the main looper, so the callback has fired before load returns.
        shadowOf(Looper.getMainLooper()).idle();
        return impl;
    }

    @Test
    public void eachLoaderTypeRequestsAndWrapsTheAnsweredAds() {
        Object[][] cases = {
                {SplashMaterialLoaderType.toutiao_oa, TTSplashLoadImpl.class, TTSplashMaterialImpl.class, 1},
                {EmbeddedMaterialLoaderType.toutiao, TTFeedLoadImpl.class, TTFeedMaterialImpl.class, 3},
                {EmbeddedMaterialLoaderType.toutiao_incentive, TTIncentiveLoadImpl.class, TTIncentiveMaterialImpl.class, 1},
                {PopupMaterialLoaderType.toutiao, TTPopupLoadImpl.class, TTPopMaterialImpl.class, 1},
                {PopupMaterialLoaderType.toutiao_video, TTVideoPopupLoadImpl.class, TTVideoPopMaterialImpl.class, 1},
                {StripMaterialLoaderType.toutiao_banner, TTStripLoadImpl.class, TTStripMaterialImpl.class, 1},
        };
        for (Object[] c : cases) {
            // The list is cleared per case so the size check sees only this case's materials.
            loaded.clear();
            LoadImpl impl = load((IMaterialLoaderType) c[0], "901", (Integer) c[3]);
            assertEquals(c[1], impl.getClass());
            // The message starts with the loader type, which names the failing case; the feed type
            // expects 3 materials and the others 1.
            assertEquals(c[0] + " answers", (int) (Integer) c[3], loaded.size());
            for (MaterialImpl material : loaded) {
                assertEquals(c[2], material.getClass());
            }
        }
        assertTrue(failures.isEmpty());
    }

    @Test
    public void failedRequestsReportTheErrorCodeOrTheEmptyAnswer() {
        // The SDK's error code is reported and recorded; the splash asks for one ad whatever the count.
        load(PopupMaterialLoaderType.toutiao, "", 1);
        // The popup with an empty placement is the call that fails; the splash with count 0 still
        // loads, as the single failure and the loaded size of 1 show.
        load(SplashMaterialLoaderType.toutiao_oa, "901", 0);
        assertEquals(Arrays.asList(TTAdNative.ERROR_NO_CODE_ID + ":null"), failures);
        // A coded failure also reaches the collector, as key:code with the same error code.
        assertEquals(Arrays.asList("TT_ERROR_CODE_HADES:" + TTAdNative.ERROR_NO_CODE_ID), recorded);
        assertEquals(1, loaded.size());

        // An empty answer is a failure without a code, and is not recorded.
        failures.clear();
        load(EmbeddedMaterialLoaderType.toutiao, "901", 0);
        load(EmbeddedMaterialLoaderType.toutiao_incentive, "901", 0);
        load(PopupMaterialLoaderType.toutiao_video, "901", 0);
        // Each empty answer appends one entry with code 0, in call order.
        assertEquals(Arrays.asList("0:load empty list", "0:load empty list", "0:load empty list"), failures);
        // This is still the one entry from the coded failure above.
        assertEquals(1, recorded.size());
    }
}
