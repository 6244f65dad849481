// Stand-in for the GarsaLix ad SDK's VAST ad: one parsed VAST document, or a resolved wrapper chain.
package com.garsalix.sdk.mobileads.model;

import java.util.ArrayList;
import java.util.List;

public class VastAd {
    /** VASTAdTagURI of a wrapper; null or empty for an inline ad. */
    public String wrapperUrl;
    public String mediaUrl;
    public String clickUrl;
    public List<String> impurl = new ArrayList<String>();
    /** Impressions of the wrappers before the inline ad. */
    public List<String> extraImpUrls = new ArrayList<String>();
    public int width;
    public int height;
    public int adDuration;
    public boolean fullScreen;

    /** Collapses a chain (first ad, then each fetched wrapper target) into one ad: the last one's media. */
    public static VastAd create(List<VastAd> chain, int width, int height) {
        VastAd last = chain.get(chain.size() - 1);
        VastAd ad = new VastAd();
        ad.mediaUrl = last.mediaUrl;
        ad.clickUrl = last.clickUrl;
        ad.impurl = new ArrayList<String>(last.impurl);
        for (int i = 0; i < chain.size() - 1; i++) {
            ad.extraImpUrls.addAll(chain.get(i).impurl);
        }
        ad.width = width;
        ad.height = height;
        ad.fullScreen = chain.get(0).fullScreen;
        return ad;
    }

    @Override
    public String toString() {
        return "VastAd{mediaUrl=" + mediaUrl + ", clickUrl=" + clickUrl + ", impurl=" + impurl
                + ", extraImpUrls=" + extraImpUrls + ", width=" + width + ", height=" + height
                + ", adDuration=" + adDuration + ", fullScreen=" + fullScreen + '}';
    }
}
