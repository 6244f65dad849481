/*
 * Holds an ad's width, height, a millisecond time, video flag and duration.
 */
package com.garsalix.sdk.mobileads.model;

public class AdStats {

    public int width;
    public int height;
    public long timeMillis;
    public boolean isVideo = false;
    public int duration;

}
