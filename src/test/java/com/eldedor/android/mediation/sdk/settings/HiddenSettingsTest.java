/*
 * Robolectric tests of settings failure paths. MediationManager's static host context and data
 * collector are replaced, so each failure the loaders record is captured through the values of the
 * reported map. CommonResLoader is checked with an in-memory IMaterialSettings, and
 * FunctionConfigImpl with malformed, null and unmatched configs.
 */
package com.eldedor.android.mediation.sdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.eldedor.android.mediation.api.IMaterialSettings;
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
public class HiddenSettingsTest {

    private final List<Object> recorded = new ArrayList<>();
    private MediationManager.IDataCollect savedCollect;
    /**
     * In-memory backing for the settings object; it stays null unless the loader saves a config.
     */
    private String stored;

    @Before
    public void setUp() {
        MediationManager.sHostContext = RuntimeEnvironment.getApplication();
        // The collector is static, so the previous one is kept and restored in restore; otherwise
        // this capture would stay in place for later tests.
        savedCollect = MediationManager.sDataCollect;
        // Only the map's values are kept, not the key, so the asserts see just the reported
        // exception names.
        MediationManager.sDataCollect = (key, values) -> recorded.addAll(values.values());
    }

    @After
    public void restore() {
        MediationManager.sDataCollect = savedCollect;
    }

    @Test
    public void commonResLoaderEndsOnItsErrorPathsWithoutTheServerAddress() {
        CommonResLoader loader = new CommonResLoader(new IMaterialSettings() {
            @Override
            public String getCommonResConfig() {
                return stored;
            }

            @Override
            public void setCommonResConfig(String config) {
                stored = config;
            }
        });
        // The address is hidden, so the request cannot be made: the failure is recorded and the
        // config comes back in state -2; nothing is cached.
        assertEquals(-2, loader.requestConfig().getState());
        assertFalse(loader.sendEvent("open"));
        // One entry comes from requestConfig and one from sendEvent.
        assertEquals(Arrays.asList("IllegalArgumentException", "IllegalArgumentException"), recorded);
        assertNull(stored);
    }

    @Test
    public void functionConfigReportsUnreadableConfigs() {
        FunctionConfigImpl config = new FunctionConfigImpl();
        // Malformed JSON gives 8002 and null gives 8004; valid JSON holding only the key a resets
        // the code to 0, yet getFunctionConfig stays null.
        config.parseConfig("{not json");
        assertEquals(8002, config.getConfigErrorCode());
        config.parseConfig(null);
        assertEquals(8004, config.getConfigErrorCode());
        config.parseConfig("{\"a\":1}");
        assertEquals(0, config.getConfigErrorCode());
        assertNull(config.getFunctionConfig());
    }
}
