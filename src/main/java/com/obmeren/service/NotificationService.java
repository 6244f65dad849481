/*
 * Runs as a sticky, command-handling service that promotes itself to the foreground with a
 * notification from NotificationHelper on each received intent, and removes that notification when
 * destroyed.
 */
package com.obmeren.service;

import android.app.Notification;
import android.content.Intent;

import com.a.a.service.CommandService;
import com.obmeren.e.NotificationHelper;
import com.obmeren.util.Logger;

public class NotificationService extends CommandService {

    private final String TAG = "xm-Noti";
    private final int NOTIFICATION_ID = 4364;

    @Override
    public void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        Notification notification = new NotificationHelper().buildNotification(this);
        // The same fixed id is used for every intent, so repeated starts replace one notification
        // rather than adding more.
        startForeground(NOTIFICATION_ID, notification);
        Logger.logDebug(TAG, "start noti");
    }

    @Override
    public int onGetStartMode(Intent intent) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        Logger.logDebug(TAG, "kill noti");
    }

}
