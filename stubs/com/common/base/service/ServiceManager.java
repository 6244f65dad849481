// Replacement for com.common's ServiceManager: starts and stops a service with the given Context.
package com.common.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void startService(Context context, Class<? extends Service> serviceClass, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, serviceClass);
        }
        intent.setClass(context, serviceClass);
        context.startService(intent);
    }

    public void stopService(Context context, Class<? extends Service> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }
}
