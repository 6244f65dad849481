/*
 * Holds a reward amount and item name together with a VastAd.
 */
package com.garsalix.sdk.mobileads.model;

public class RewardInfo {
    public int rewardAmount;
    public String rewardItem;
    public VastAd vastAd;
}
