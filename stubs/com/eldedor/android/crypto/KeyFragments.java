// Stand-in for the SDK's hidden key fragments: it holds no key and decrypts nothing; a call gives
// back nothing.
package com.eldedor.android.crypto;

public class KeyFragments {

    public static String get(int index) {
        return null;
    }

    public static String decrypt(String data) {
        return null;
    }
}
