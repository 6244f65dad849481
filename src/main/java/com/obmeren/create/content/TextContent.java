/*
 * Encodes the text unchanged; the display text is the same text HTML-escaped, whatever the html
 * flag.
 */
package com.obmeren.create.content;

import android.text.TextUtils;

public class TextContent extends EncodeData {
    private String text;

    public TextContent(String text) {
        this.text = text;
    }

    @Override
    public String toDisplayString(boolean html) {
        return TextUtils.htmlEncode(text);
    }

    @Override
    public String getEncodeContent() {
        return text;
    }
}
