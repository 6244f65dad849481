package com.obmeren.util;

/**
 * Logging helpers; all of them are no-ops.
 */
public class Logger {

    /**
     * All bodies are empty, so every log call produces no output.
     */
    public static void logError( String tag, String message) {
    }

    public static void logDebug( String tag, String message) {
    }

    public static void logException( String tag, Throwable e) {
    }

}
