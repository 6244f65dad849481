/*
 * Forwards usage events to the bbase usage recorder and tracer, as bare keys, single values,
 * parameter maps, or page views whose parts are joined into one value. The trace methods call
 * traceStart and then traceEnd for the same key straight away, tagged PageType.others.
 */
package com.obmeren;

import com.cootek.business.bbase;
import com.cootek.business.func.apptracer.PageType;
import com.obmeren.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    public static void recordEventValue(String scope, String value) {
        bbase.usage().record(scope, value);
    }

    /**
     * A null map is dropped and nothing is recorded.
     */
    public static void recordEventWithParams(String scope, HashMap params) {
        if (params != null) {
            bbase.usage().record(scope, params);
        }
    }

    /**
     * Records the given values joined by "||".
     */
    public static void recordPageView(String key, String... pages) {
        // With no pages, an error is logged and nothing is recorded.
        if (pages.length == 0) {
            Logger.logError("PV", "Trying to pv an empty value");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String page : pages) {
            sb.append(page).append("||");
        }

        String params = sb.toString();
        // Each page gets a trailing "||", so the last two characters are cut. For example, pages
        // "a" and "b" build "a||b||", which becomes "a||b". The empty check above ensures at least
        // one separator exists to remove.
        recordEventValue(key, params.substring(0, params.length() - 2));
    }

    public static void recordEvent(String key) {
        bbase.usage().record(key);
    }

    public static void traceEvent(String key) {
        bbase.tracer().traceStart(key);
        bbase.tracer().traceEnd(key, false, PageType.others);
    }

    public static void traceEventWithParams(String key, Map<String, Object> params) {
        bbase.tracer().traceStart(key);
        bbase.tracer().traceEnd(key, false, PageType.others, params);
    }
}
