// Replacement for the com.a.a CommandService base class: a started Service that hands each start
// intent to onGetIntent and returns onGetStartMode's start mode.
package com.a.a.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class CommandService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onGetIntent(intent);
        return onGetStartMode(intent);
    }

    public void onGetIntent(Intent intent) {
    }

    public int onGetStartMode(Intent intent) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
