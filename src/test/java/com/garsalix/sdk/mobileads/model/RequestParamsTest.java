/*
 * Robolectric tests of the parameter maps built by AdRequestParams, BaseRequestParams and
 * RewardRequestParams. Each case writes flags into the garsalix_sdk shared preferences and
 * rebuilds a map, so the asserts show how those flags change the dpid, gdprconsent and location
 * keys. The ANDROID_ID set in setUp is the value dpid takes when it is filled.
 */
package com.garsalix.sdk.mobileads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.garsalix.sdk.mobileads.GarsaLixSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The parameter maps that the ad requests send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        GarsaLixSDK.init(ctx);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
    }

    @Test
    public void locationAndDeviceIdFollowTheConsentSettings() {
        Map<String, String> map = AdRequestParams.create(ctx, "app", "slot", "req").toMap();
        assertEquals("app", map.get("aid"));
        assertEquals("slot", map.get("pid"));
        assertEquals("req", map.get("reqid"));
        // With no preferences written, dpid is empty, consent is "false" and no accuracy key is
        // sent.
        assertEquals("", map.get("dpid"));
        assertEquals("false", map.get("gdprconsent"));
        assertFalse(map.containsKey("accu"));

        // commit writes synchronously, so the next create already sees gps_enabled and the
        // accuracy "50"; dpid and consent then fill in, while lat stays absent.
        ctx.getSharedPreferences("garsalix_sdk", 0).edit().putBoolean("gps_enabled", true)
                .putString("location_accuracy", "50").commit();
        map = AdRequestParams.create(ctx, "app", "slot", "req").toMap();
        assertEquals("android-1", map.get("dpid"));
        assertEquals("true", map.get("gdprconsent"));
        assertEquals("50", map.get("accu"));
        assertFalse(map.containsKey("lat"));

        // Turning adid_enabled off empties dpid again while consent stays "true"; the base map has
        // bundle but none of the pid, reqid or prt keys.
        ctx.getSharedPreferences("garsalix_sdk", 0).edit().putBoolean("adid_enabled", false).commit();
        Map<String, String> base = new BaseRequestParams(ctx).toMap();
        assertEquals("", base.get("dpid"));
        assertEquals("true", base.get("gdprconsent"));
        assertEquals(ctx.getPackageName(), base.get("bundle"));
        assertFalse(base.containsKey("pid") || base.containsKey("reqid") || base.containsKey("prt"));
    }

    @Test
    public void rewardCreateReordersIdsAndKeepsTheGivenTimestamp() {
        // The arguments come as user, request, slot, app, currency name, amount and timestamp, yet
        // map to uid, reqid, pid and aid; 5 and 123L become "5" and "123".
        Map<String, String> map = RewardRequestParams.create(ctx, "user", "req", "slot", "app",
                "coin", 5, 123L).toMap();
        assertEquals("app", map.get("aid"));
        assertEquals("slot", map.get("pid"));
        assertEquals("req", map.get("reqid"));
        assertEquals("user", map.get("uid"));
        assertEquals("5", map.get("amount"));
        assertEquals("123", map.get("timestamp"));
        assertEquals(ctx.getPackageName(), map.get("bundle"));
        // ifa is present as a key with a null value, which is why containsKey and get are both
        // checked.
        assertTrue(map.containsKey("ifa"));
        assertNull(map.get("ifa"));
    }
}
