// Stand-in for the bytedance ad SDK's feed ad: a blank native ad.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
}
