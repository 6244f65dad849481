/*
 * Settings screen with a notification switch and links to the user agreement and privacy policy.
 * initViews restores the switch from AppPrefs without firing a change event, and only then does
 * bindSwitchListener attach the listener, so opening the screen neither starts nor stops the
 * notification service. Each later toggle starts or stops the service and then saves the new
 * state.
 */
package com.obmeren.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.cootek.business.base.BBaseActivity;
import com.cootek.tark.privacy.PrivacyPolicyHelper;
import com.kyleduo.switchbutton.SwitchButton;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.controller.ToolbarHelper;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.Navigator;

public class SettingActivity extends BBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        bindSwitchListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, including returns from the agreement and policy pages.
        Analytics.recordEvent("/APP/SETTING_SHOW");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                PrivacyPolicyHelper.getInst(this).startUserAgreementActivity();
                Analytics.recordEvent("/APP/SETTING_USER_AGREEMENT");
                break;
            case R.id.tv_privacy:
                PrivacyPolicyHelper.getInst(this).startPrivacyPolicyActivity();
                Analytics.recordEvent("/APP/SETTING_PRIVACY_POLICY");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the notification switch is handled here; the service changes first and the
        // preference is saved after, so MainActivity reads the new value on its next creation.
        if (buttonView.getId() == R.id.btn_switch) {
            if (isChecked) {
                Navigator.startNotificationService(this);
            } else {
                Navigator.stopNotificationService(this);
            }
            AppPrefs.setNotificationEnabled(isChecked);
        }
    }

    private void initViews() {
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        boolean enabled = AppPrefs.isNotificationEnabled();
        switchButton = (SwitchButton) findViewById(R.id.btn_switch);
        // The no-event setter keeps this restore from reaching onCheckedChanged, even if a
        // listener were already attached.
        switchButton.setCheckedImmediatelyNoEvent(enabled);
        new ToolbarHelper(this).showBackButton().setTitle(R.string.setting);
    }

    private void bindSwitchListener() {
        switchButton.setOnCheckedChangeListener(this);
    }
}
