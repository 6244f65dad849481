// Replacement for uluru's FeedbackUtils: opens a mail app (SENDTO mailto:) addressed to the feedback
// address, optionally with the device and Android version in the body.
package com.uluru.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class FeedbackUtils {
    public static void sendFeedback(Context context, String address, boolean withDeviceInfo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        if (withDeviceInfo) {
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                    + ", Android " + Build.VERSION.RELEASE);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("FeedbackUtils", "no mail app", e);
        }
    }
}
