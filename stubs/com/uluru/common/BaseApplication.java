// Replacement for uluru's BaseApplication: the Application base class; it makes itself what
// bbase.app() returns.
package com.uluru.common;

import android.app.Application;

import com.cootek.business.bbase;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        bbase.Ext.setApp(this);
    }
}
