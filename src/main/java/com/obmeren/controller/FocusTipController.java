/*
 * Shows scanning hints in a TextView after a delay, then keeps switching between them.
 * scheduleFocusTip posts a message that shows the focus hint six seconds later and starts a Timer.
 * Every four seconds the timer flips focusMode on its own thread and posts a message. The Handler
 * then sets the text to either the focus hint or the too-close hint. stop cancels the timer, hides
 * the view and drops pending messages; reset sets focusMode back to true and schedules the tip
 * again.
 */
package com.obmeren.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

import java.util.Timer;
import java.util.TimerTask;

public class FocusTipController {

    private Activity activity;

    private TextView tipView;

    private final long tipPeriod = 4 * 1000;

    private final long tipDelay = 6 * 1000;

    private Handler handler;

    private final int MSG_FOCUS_TIP = 0x8c;

    private final int MSG_DISTANCE_TIP = 0x8d;

    private Timer timer;

    private boolean focusMode = true;

    public FocusTipController(Activity activity, TextView tipView) {
        this.activity = activity;
        this.tipView = tipView;
        initHandler();
    }


    private void initHandler() {
        // The no-argument Handler runs on the looper of the thread that creates this controller.
        // It has to be the UI thread, since handleMessage changes the TextView.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FOCUS_TIP:
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(activity.getString(R.string.tips_focus_code));
                        // Each focus tip starts a new Timer in place of the last one.
                        startTimer();
                        break;
                    case MSG_DISTANCE_TIP:
                        tipView.setText(focusMode ? activity.getString(R.string.tips_focus_code)
                                : activity.getString(R.string.tips_too_close));
                        break;
                    default:
                        break;
                }
            }
        };
    }


    public void scheduleFocusTip() {
        handler.sendEmptyMessageDelayed(MSG_FOCUS_TIP, tipDelay);
    }

    // Alternates the tip text between the focus hint and the too-close hint
    public void startTimer() {
        // A timer still running from an earlier tip is cancelled, so only the latest one ticks.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes four seconds after start, then one every four seconds. With the tip
        // shown at 6s, the too-close hint appears at 10s and the focus hint returns at 14s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                focusMode = !focusMode;
                // The timer thread never touches the view; it only posts a message, so the text
                // change runs on the Handler's thread.
                handler.sendEmptyMessage(MSG_DISTANCE_TIP);
            }
        }, tipPeriod, tipPeriod);
    }


    public void reset() {
        focusMode = true;
        scheduleFocusTip();
    }

    public void stop() {
        if (null != timer) {
            timer.cancel();
        }

        tipView.setVisibility(View.GONE);
        // Removing the pending focus-tip message keeps a delayed tip from showing the view and
        // restarting the timer after stop.
        handler.removeMessages(MSG_FOCUS_TIP);
        handler.removeMessages(MSG_DISTANCE_TIP);

    }
}
