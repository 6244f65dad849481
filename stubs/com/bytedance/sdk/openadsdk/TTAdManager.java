// Stand-in for the bytedance ad SDK's ad manager: creates ad loaders that fetch nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
