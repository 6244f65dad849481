// Stand-in for the SDK's hidden-string decoder: it decodes nothing and holds no text; a call gives
// back what it was given.
package com.eldedor.android.crypto;

public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
