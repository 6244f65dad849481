// Replacement for uluru's TaskScheduler: runs a task on the main thread after a delay.
package com.uluru.common.thread;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
