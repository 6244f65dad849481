// Replacement for the SDK's byte codec: Base64 over android.util.Base64.
package com.eldedor.android.base.security.crypto.codec;

import android.util.Base64;

public class ByteCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
