/*
 * Holds an HTML ad's markup, beacon, click and impression url lists, an autoplay flag and a deep
 * link; toString shows only markup, beacon and click urls.
 */
package com.garsalix.sdk.mobileads.model;

import java.util.List;

/**
 * HTML ad.
 */
public class HTMLAd {

    public String html;
    public List<String> beaconurl;
    public List<String> clickurl;
    public List<String> impurl;
    public boolean autoplay;
    public DeepLink deepLink;

    @Override
    public String toString() {
        return "HTMLAd{" +
                ", html='" + html + '\'' +
                ", beaconurl=" + beaconurl +
                ", clickurl=" + clickurl +
                '}';
    }
}
