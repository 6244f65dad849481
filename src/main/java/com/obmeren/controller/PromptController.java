/*
 * Shows the batch-mode message as a long toast through the application context. It then calls
 * onDismissed on the main thread after PROMPT_MILLIS, 3500 ms, a delay that is not taken from the
 * toast itself.
 */
package com.obmeren.controller;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cootek.business.bbase;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

/**
 * The batch-mode prompt: a long toast over whatever screen is showing, then onDismissed once it
 * has gone.
 */
public class PromptController {
    private static final long PROMPT_MILLIS = 3500;
    private final PromptCallback callback;

    public PromptController(PromptCallback callback) {
        this.callback = callback;
    }

    public void show() {
        Toast.makeText(bbase.app(), R.string.prompt_batch_mode, Toast.LENGTH_LONG).show();
        // The handler is on the main looper, so onDismissed runs on the main thread whatever
        // thread show was called from; the post is never cancelled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onDismissed();
            }
        }, PROMPT_MILLIS);
    }

    public interface PromptCallback {
        void onDismissed();
    }
}
