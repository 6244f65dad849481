// Stand-in for the GarsaLix ad SDK's build flags: debug output and parameter encryption, both off.
package com.garsalix.sdk.ads;

public class AdsFlags {
    public static boolean debugEnabled = false;
    public static boolean encryptParams = false;
}
