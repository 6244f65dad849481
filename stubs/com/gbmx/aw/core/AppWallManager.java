// Stand-in for the gbmx app wall (other apps' promotion): it loads no products, so registered
// listeners are never called and the wall stays hidden.
package com.gbmx.aw.core;

public class AppWallManager {
    public static void register(AppWallListener listener) {
    }

    public static void unregister(AppWallListener listener) {
    }

    public void init() {
    }

    public void requestData() {
    }
}
