/*
 * Debug screen whose single button flips the bbase debug flag and shows a label that is rebuilt
 * from that flag after every flip.
 */
package com.obmeren.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.bbase;
import com.qrcorde.scan.barcode.reader.generator.cn.R;

@SuppressWarnings("ALL")
public class TestActivity extends BBaseActivity {
    private Button debugButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initDebugToggle();
        refreshDebugLabel();
    }

    private void initDebugToggle() {
        debugButton = (Button) findViewById(R.id.btn_test_debug);
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag through bbase.Ext to the inverse of the current value and then
                // redraws the label, so the label always reflects the value just written.
                bbase.Ext.setDebug(!bbase.isDebug());
                refreshDebugLabel();
            }
        });
    }

    /**
     * Label text is "debug:" plus the negation of bbase.isDebug(); for example, with isDebug()
     * false it reads "debug:true".
     */
    private void refreshDebugLabel() {
        debugButton.setText("debug:" + !bbase.isDebug());
    }
}
