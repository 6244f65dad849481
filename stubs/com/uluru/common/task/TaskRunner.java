// Replacement for uluru's TaskRunner: runs tasks on the main thread.
package com.uluru.common.task;

import android.os.Handler;
import android.os.Looper;

public class TaskRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
