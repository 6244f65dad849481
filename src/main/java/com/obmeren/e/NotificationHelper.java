/*
 * Builds a notification with a custom layout that has two clickable areas. One opens the main
 * screen with a quick-scan extra and the other opens the settings screen. On Android O and later
 * it first registers a high-importance channel under the same id the builder uses. The builder is
 * kept in a field and replaced on each call.
 */
package com.obmeren.e;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.act.MainActivity;
import com.obmeren.act.SettingActivity;

public class NotificationHelper {

    private final String channelId = "/NOTIFICATION";

    private NotificationCompat.Builder builder;

    public NotificationHelper() {
    }

    public Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH);
            final NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channelId);
        }

        Intent launchScanner = new Intent(context, MainActivity.class);
        launchScanner.putExtra("notify_quick_scan", 80);
        Intent launchSetting = new Intent(context, SettingActivity.class);

        // Both use request code 0 but target different activities, so they remain distinct pending
        // intents.
        PendingIntent scannerIntent = PendingIntent.getActivity(context, 0, launchScanner, 0);
        PendingIntent settingsIntent = PendingIntent.getActivity(context, 0, launchSetting, 0);

        RemoteViews scanRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_new);
        scanRemoteView.setOnClickPendingIntent(R.id.ll_quick_scan, scannerIntent);
        scanRemoteView.setOnClickPendingIntent(R.id.iv_notify_setting, settingsIntent);
        builder.setSmallIcon(R.mipmap.ic_noti)
                .setCustomContentView(scanRemoteView);

        return builder.build();
    }

}
