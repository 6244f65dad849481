/*
 * Holds a bundle name with two switches; toString renders them as brace-delimited text under the
 * keys bundle, monitor and open.
 */
package com.garsalix.sdk.mobileads.model;

public class BundleMonitor {
    public String bundle;
    public boolean monitorEnabled;
    public boolean openEnabled;

    @Override
    public String toString() {
        return "{" +
                "\"bundle\":" + bundle +
                ",\"monitor\":" + monitorEnabled +
                ",\"open\":" + openEnabled +
                '}';
    }
}
