// Stand-in for the mediation SDK's hidden-string codec: it decodes nothing and holds no text; a
// call gives back what it was given.
package com.eldedor.android.mediation;

public class StringCodec {

    public static String decode(String encoded) {
        return encoded;
    }
}
