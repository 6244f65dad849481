// Stand-in for the GarsaLix ad SDK's native ad: only the VAST ad that HttpAdRequest resolves.
package com.garsalix.sdk.mobileads.model;

public class NativeAd {
    public VastAd vastAd;

    @Override
    public String toString() {
        return "NativeAd{vastAd=" + vastAd + '}';
    }
}
