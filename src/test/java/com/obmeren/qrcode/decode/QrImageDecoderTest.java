/*
 * Checks QrImageDecoder.decodeImage against pictures written by QrImages. A code drawn light on
 * dark is still decoded and reported through onDecoded. A file that does not exist returns false
 * with one onNotFound call. The callback logs each call into calls, so the log shows both which
 * method ran and how often.
 */
package com.obmeren.qrcode.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QrImageDecoderTest {

    private final StringBuilder calls = new StringBuilder();
    private final QrImageDecoder.DecodeCallback callback = new QrImageDecoder.DecodeCallback() {
        public void onDecoded(Result result) { calls.append("decoded:").append(result.getText()); }
        public void onNotFound() { calls.append("notFound;"); }
    };

    @Test
    public void invertedCodeIsFoundOnTheRetry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The log holds only the decoded entry, so no onNotFound was reported before the inverted
        // retry succeeded.
        assertTrue(new QrImageDecoder().decodeImage(context, QrImages.write(context.getCacheDir(), "light on dark", true), callback));
        assertEquals("decoded:light on dark", calls.toString());
    }

    @Test
    public void missingPictureIsReportedAsNotFound() {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        assertFalse(new QrImageDecoder().decodeImage(context, missing, callback));
        assertEquals("notFound;", calls.toString());
    }
}
