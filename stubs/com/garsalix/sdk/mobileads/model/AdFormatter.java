// Stand-in for the GarsaLix ad SDK's ad formats (the ones the request code names).
package com.garsalix.sdk.mobileads.model;

public enum AdFormatter {
    FORMATTER_BANNER,
    FORMATTER_INTERSTITIAL,
    FORMATTER_REWARED_VIDEO
}
