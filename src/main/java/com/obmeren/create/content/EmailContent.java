/*
 * Encodes an email address as "mailto:" plus the address; the display text is the address
 * HTML-escaped, whatever the html flag.
 */
package com.obmeren.create.content;

import android.text.TextUtils;

public class EmailContent extends EncodeData {
    private String email;

    public EmailContent(String email) {
        this.email = email;
    }

    @Override
    public String toDisplayString(boolean html) {
        return TextUtils.htmlEncode(email);
    }

    @Override
    public String getEncodeContent() {
        return "mailto:" + email;
    }
}
