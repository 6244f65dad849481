// Stand-in for the bytedance ad SDK's ad image; blank ads carry none.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    public String getImageUrl() {
        return null;
    }
}
