/*
 * Encodes the URI string as given; the display text is that string HTML-escaped, whatever the html
 * flag.
 */
package com.obmeren.create.content;

import android.text.TextUtils;

public class UriContent extends EncodeData {
    private String uri;

    public UriContent(String uri) {
        this.uri = uri;
    }

    @Override
    public String toDisplayString(boolean html) {
        return TextUtils.htmlEncode(uri);
    }

    @Override
    public String getEncodeContent() {
        return uri;
    }
}
