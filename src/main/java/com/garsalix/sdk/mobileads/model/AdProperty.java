/*
 * Plain holder of ad display settings in public mutable fields; toString reports only size,
 * autoplay, skippable, end time and style, labelling endTime as etime and extStyle as ext_style.
 */
package com.garsalix.sdk.mobileads.model;

public class AdProperty {
    public int width;
    public int height;
    public int autoplay;
    public int skippable;
    public int endTime;
    public int extStyle;
    public boolean fullScreen;
    public int adDuration;
    public boolean muted;

    @Override
    public String toString() {
        return "Property{" +
                "width=" + width +
                ", height=" + height +
                ", autoplay=" + autoplay +
                ", skippable=" + skippable +
                ", etime=" + endTime +
                ", ext_style=" + extStyle +
                '}';
    }
}
