/*
 * Encodes a phone number as "tel:" plus the number; the display text is the number HTML-escaped,
 * whatever the html flag.
 */
package com.obmeren.create.content;

import android.text.TextUtils;

public class PhoneContent extends EncodeData {
    private String phone;

    public PhoneContent(String phone) {
        this.phone = phone;
    }

    @Override
    public String toDisplayString(boolean html) {
        return TextUtils.htmlEncode(phone);
    }

    @Override
    public String getEncodeContent() {
        return "tel:" + phone;
    }
}
