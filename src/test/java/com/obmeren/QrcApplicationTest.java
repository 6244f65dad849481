/*
 * Checks the application's default uncaught-exception handler, which decides whether an error is
 * only reported or handed on to the handler it wraps. Before each test, a recording handler is
 * made the default and the application's onCreate runs so that it wraps the recorder; the default
 * read afterwards is kept as the filter. Each check builds an exception with a chosen message and
 * stack, passes it to the filter, and sees whether it reached the recorder. After each test the
 * handler present at the start is put back, so later tests run without the filter.
 */
package com.obmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrcApplicationTest {
    /**
     * Background-task failure message the filter should recognise; crashMatchers also checks the
     * spelling "occurred", which is expected to match as well.
     */
    private static final String BACKGROUND = "An error occured while executing doInBackground()";

    /**
     * Errors the filter handed on to the handler it wrapped. Cleared before each check, so it
     * holds only the latest call's outcome.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    /**
     * Default handler present before the test, restored in restore so the recorder and filter do
     * not leak into other tests.
     */
    private Thread.UncaughtExceptionHandler saved;
    private Thread.UncaughtExceptionHandler filter;

    @Before
    public void installFilterOverRecorder() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder must become the default before onCreate. Otherwise the filter would wrap
        // the saved handler, and errors handed on would never show up in passedOn.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        // onCreate is expected to replace the default handler with one that wraps the handler set
        // just above; reading the default next yields that filter.
        RuntimeEnvironment.getApplication().onCreate();
        filter = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /** True when the filter keeps the error from the previous handler. */
    private boolean onlyReported(String message, String... frameClasses) {
        RuntimeException e = new RuntimeException(message);
        // The first class name becomes the top frame. Method, file and line are fixed because only
        // the class is matched. With no names, the stack is empty.
        StackTraceElement[] frames = new StackTraceElement[frameClasses.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement(frameClasses[i], "run", "X.java", 1);
        }
        e.setStackTrace(frames);
        // Clearing here lets the return value reflect this call alone.
        passedOn.clear();
        filter.uncaughtException(Thread.currentThread(), e);
        return passedOn.isEmpty();
    }

    @Test
    public void matchedBackgroundErrorsAreOnlyReported() {
        assertTrue(onlyReported(BACKGROUND, "com.eldedor.android.mediation.Loader"));
        assertFalse(onlyReported("boom", "com.obmeren.act.MainActivity"));
        // Exactly one error was handed on: the second call's, because onlyReported cleared the
        // list before it.
        assertEquals(1, passedOn.size());
    }

    @Test
    public void crashMatchers() {
        assertTrue(onlyReported("Results have already been set", "com.google.android.gms.tasks.Task"));
        assertTrue(onlyReported("An error occurred while executing doInBackground()", "com.eldedor.android.mediation.Loader"));
        assertTrue(onlyReported(BACKGROUND, "com.cootek.tark.syswrapper.Wrapper"));
        assertTrue(onlyReported(BACKGROUND, "com.cootek.tark.sp.Prefs"));
        // Only the top frame counts, the message must match its package, and a null message or
        // an empty stack goes on.
        assertFalse(onlyReported("Results have already been set", "java.lang.Thread", "com.google.android.gms.tasks.Task"));
        // A message that matches one package's rule is still handed on when the top frame belongs
        // to a different package.
        assertFalse(onlyReported("Results have already been set", "com.eldedor.android.mediation.Loader"));
        assertFalse(onlyReported(null, "com.google.android.gms.tasks.Task"));
        assertFalse(onlyReported(BACKGROUND));
    }
}
