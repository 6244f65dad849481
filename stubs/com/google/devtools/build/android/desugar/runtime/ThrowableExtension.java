// Replacement for desugar's ThrowableExtension (the try-with-resources back-port runtime).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
