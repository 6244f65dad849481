/*
 * Robolectric tests of CipherUtils covering PKCS#7-style pad and unpad, the byte join and prefix
 * helpers, and the null or empty results the sign, digest and AES calls give here.
 */
package com.eldedor.android.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherUtilsTest {

    @Test
    public void unpadDropsAsManyBytesAsTheLastOneSays() {
        // The last byte, 3, marks three pad bytes, which leaves {7, 8}.
        assertArrayEquals(new byte[]{7, 8}, CipherUtils.pkcs7Unpad(new byte[]{7, 8, 3, 3, 3}));
        // A pad as long as the buffer (or longer), or an empty buffer, gives nothing.
        assertNull(CipherUtils.pkcs7Unpad(new byte[]{2, 2}));
        assertNull(CipherUtils.pkcs7Unpad(new byte[]{1, 9}));
        assertNull(CipherUtils.pkcs7Unpad(new byte[0]));
    }

    @Test
    public void padAndByteHelpers() {
        // The charset name is hidden, so the length cannot be measured and a full block is added.
        String padded = CipherUtils.pkcs7Pad("abc");
        // 3 characters plus 32 added give 35, and the last character has value 32, the count
        // added.
        assertEquals(35, padded.length());
        assertEquals(32, padded.charAt(34));

        byte[] joined = CipherUtils.concatBytes(new byte[]{1, 2}, new byte[]{3});
        assertArrayEquals(new byte[]{1, 2, 3}, joined);
        // Removing the leading {1, 2} from {1, 2, 3} leaves {3}.
        assertArrayEquals(new byte[]{3}, CipherUtils.stripPrefix(new byte[]{1, 2}, joined));
    }

    @Test
    public void cipherCallsEndOnTheirErrorPathsWithoutTheHiddenNames() {
        assertNull(CipherUtils.signString("data"));
        assertNull(CipherUtils.unsignString("data"));
        assertNull(CipherUtils.digestString("data"));
        // The AES calls signal failure with an empty string, not null.
        assertEquals("", CipherUtils.encryptAes(new byte[16], new byte[16]));
        assertEquals("", CipherUtils.decryptAes(new byte[16], new byte[16]));
    }
}
