/*
 * Lazily creates one shared instance and reads a boolean remote flag through bbase.ezalter(),
 * defaulting to false.
 */
package com.obmeren.e;

import com.cootek.business.bbase;

public class TransparencyConfig {

    private static volatile TransparencyConfig instance;

    public static TransparencyConfig getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronised first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (TransparencyConfig.class) {
                if (instance == null) {
                    instance = new TransparencyConfig();
                }
            }
        }
        return instance;
    }

    private TransparencyConfig() {
    }

    public boolean isModifyTransparent() {
        // The diversion is triggered before the parameter is read, on every call.
        bbase.ezalter().triggerDiversion("DIV1");
        return bbase.ezalter().getParamBoolValue("is_modify_transparent", false);
    }
}
