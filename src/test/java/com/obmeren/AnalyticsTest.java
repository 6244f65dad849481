/*
 * Robolectric tests that read back Analytics.recordPageView output through ShadowLog and check
 * ArrayJoiner on many, one, no and null elements.
 */
package com.obmeren;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.obmeren.util.ArrayJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private List<String> records() {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bbase")) {
            // Keeps only INFO entries under the tag bbase that start with "record /PV", so other
            // log output is ignored.
            if (item.type == Log.INFO && item.msg.startsWith("record /PV")) {
                result.add(item.msg);
            }
        }
        return result;
    }

    @Test
    public void pageViewsAreJoinedWithoutTrailingSeparator() {
        Analytics.recordPageView("/PV", "scan", "create");
        Analytics.recordPageView("/PV", "history");
        // A page view with no extra parts writes no record, which is why three calls give two
        // entries.
        Analytics.recordPageView("/PV");
        List<String> records = records();
        assertEquals(2, records.size());
        // The parts are joined with "||", and no separator follows the last one.
        assertEquals("record /PV scan||create", records.get(0));
        assertEquals("record /PV history", records.get(1));
    }

    @Test
    public void arrayJoiner() {
        assertEquals("a,b,c", ArrayJoiner.joinWithSeparator(new String[]{"a", "b", "c"}, ','));
        assertEquals("a", ArrayJoiner.joinWithSeparator(new String[]{"a"}, ','));
        assertEquals("", ArrayJoiner.joinWithSeparator(new String[0], ','));
        // Null gives the same empty string as an empty array.
        assertEquals("", ArrayJoiner.joinWithSeparator(null, ','));
    }
}
