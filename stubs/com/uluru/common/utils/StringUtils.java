// Replacement for uluru's StringUtils.
package com.uluru.common.utils;

public class StringUtils {
    /** The length of the text, 0 for null. */
    public static int safeLength(CharSequence text) {
        return text == null ? 0 : text.length();
    }
}
