/*
 * Checks that TestActivity's debug button shows the opposite of the global bbase debug flag and
 * flips that flag when clicked.
 */
package com.obmeren.act;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.cootek.business.bbase;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void buttonFlipsTheDebugFlag() {
        boolean before = bbase.isDebug();
        Button button = (Button) Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.btn_test_debug);
        assertEquals("debug:" + !before, button.getText().toString());
        try {
            button.performClick();
            assertEquals(!before, bbase.isDebug());
            assertEquals("debug:" + before, button.getText().toString());
        } finally {
            // The flag is global, so it is restored even when an assertion fails, which keeps
            // later tests from seeing a changed value.
            bbase.Ext.setDebug(before);
        }
    }
}
