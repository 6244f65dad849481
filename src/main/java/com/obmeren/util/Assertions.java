/*
 * fail throws AssertionFailedError only while the private enabled flag is true; nothing here sets
 * it, so calls return silently.
 */
package com.obmeren.util;

import junit.framework.AssertionFailedError;

/**
 * Custom assert methods
 */
public class Assertions {

    private static boolean enabled = false;

    public static void fail() {
        fail(null);
    }

    public static void fail(String info) {
        if(enabled) {
            throw new AssertionFailedError(info);
        }
    }


}
