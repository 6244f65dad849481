// Stand-in for the GarsaLix ad SDK's entry point: it only keeps the application context.
package com.garsalix.sdk.mobileads;

import android.content.Context;

public class GarsaLixSDK {
    private static Context sContext;

    public static void init(Context ctx) {
        sContext = ctx.getApplicationContext();
    }

    public static Context getGlobalContext() {
        return sContext;
    }
}
