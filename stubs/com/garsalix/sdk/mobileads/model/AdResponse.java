// Stand-in for the GarsaLix ad SDK's parsed ad server answer (filled by AdResponseParser).
package com.garsalix.sdk.mobileads.model;

public class AdResponse {
    public int code;
    public String cid;
    /** 3 native, 4 VAST video, 5 rewarded video. */
    public int mediaType;
    public AdProperty property;
    public HTMLAd richMediaAd;
    public VastAd vastAd;
    public NativeAd nativeAd;
    public RewardInfo rewardedVideoAd;

    @Override
    public String toString() {
        return "AdResponse{code=" + code + ", cid=" + cid + ", mediaType=" + mediaType
                + ", property=" + property + ", richMediaAd=" + richMediaAd + ", vastAd=" + vastAd
                + ", nativeAd=" + nativeAd
                + ", rewardedVideoAd=" + (rewardedVideoAd == null ? null : rewardedVideoAd.vastAd) + '}';
    }
}
