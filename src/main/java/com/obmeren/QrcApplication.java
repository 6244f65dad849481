/*
 * On startup, installs a process-wide uncaught-exception handler and then passes the current
 * compact date to AppPrefs.saveFirstInstallDate. The handler wraps whatever default handler was
 * already set. An exception whose top stack frame lies in one of four third-party packages, and
 * whose message holds a known text, is logged to Crashlytics and not passed on, so it does not
 * reach the earlier handler. Every other exception goes to that earlier handler.
 */
package com.obmeren;

import com.crashlytics.android.Crashlytics;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.DateFormats;
import com.uluru.common.BaseApplication;

public class QrcApplication extends BaseApplication {
    /**
     * The handler that was in place before installCrashHandler ran; unmatched exceptions are
     * delegated to it.
     */
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        installCrashHandler();
        AppPrefs.saveFirstInstallDate(DateFormats.getCurrentCompactDate());
    }

    /**
     * Reports known third-party background errors instead of crashing; everything else goes to the previous handler.
     */
    private void installCrashHandler() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If no default handler exists yet, nothing is installed and uncaught exceptions keep
        // their normal path.
        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // hasStackTrace runs first so each matcher can read frame 0 without its own
                    // checks. Only the topmost frame's text is examined, not deeper frames.
                    if (hasStackTrace(e) &&
                            (isGmsResultsError(e)
                                    || isEldedorTaskError(e)
                                    || isSysWrapperError(e)
                                    || isSpError(e))) {
                        Crashlytics.logException(e);
                    } else if (defaultExceptionHandler != null) {
                        defaultExceptionHandler.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    /**
     * False for a null throwable, a null or empty stack trace, or a null first frame.
     */
    private boolean hasStackTrace(Throwable e) {
        return (e != null) && (e.getStackTrace() != null)
                && (e.getStackTrace().length > 0) && (e.getStackTrace()[0] != null);
    }

    private boolean isGmsResultsError(Throwable e) {
        return (e.getStackTrace()[0].toString().contains("com.google.android.gms"))
                && (e.getMessage() != null)
                && (e.getMessage().contains("Results have already been set"));
    }

    private boolean isEldedorTaskError(Throwable e) {
        // Accepts both spellings of the doInBackground message. isSysWrapperError and isSpError
        // accept only the "occured" spelling.
        return (e.getStackTrace()[0].toString().contains("com.eldedor.android.mediation"))
                && (e.getMessage() != null)
                && (e.getMessage().contains("An error occured while executing doInBackground()")
                || e.getMessage().contains("An error occurred while executing doInBackground()"));
    }

    private boolean isSysWrapperError(Throwable e) {
        return e.getStackTrace()[0].toString().contains("com.cootek.tark.syswrapper")
                && (e.getMessage() != null)
                && e.getMessage().contains("An error occured while executing doInBackground()");
    }

    private boolean isSpError(Throwable e) {
        return (e.getStackTrace()[0].toString().contains("com.cootek.tark.sp"))
                && e.getMessage() != null
                && e.getMessage().contains("An error occured while executing doInBackground()");
    }
}
