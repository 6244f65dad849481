// Stand-in for the bytedance ad SDK's constants (the ones the app names).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;
}
