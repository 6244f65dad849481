/*
 * Wraps a contact's name, phone and email as encodable data, giving a labelled N/T/E text for
 * display and MeCard text for the code itself.
 */
package com.obmeren.create.content;

import com.obmeren.qrcode.encode.contact.MeCardEncoder;
import com.obmeren.util.HtmlHighlighter;

import java.util.Arrays;

public class ContactContent extends EncodeData {
    private String name;
    private String phone;
    private String email;

    public ContactContent(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    /**
     * Both branches join the lines with "<br/>", so even the plain form holds HTML breaks. The
     * flag only decides whether labels go through HtmlHighlighter. Plain example: "Ann", "1",
     * "a@b" gives "N: Ann<br/>T: 1<br/>E: a@b<br/>". A null field prints as "null".
     */
    @Override
    public String toDisplayString(boolean html) {
        String format;
        if (html) {
            format = HtmlHighlighter.highlightText("N: ", this.name) + "<br/>"
                    + HtmlHighlighter.highlightText("T: ", this.phone) + "<br/>"
                    + HtmlHighlighter.highlightText("E: ", this.email) + "<br/>";

        } else {
            format = "N: " + this.name + "<br/>T: " + this.phone + "<br/>E: " + this.email + "<br/>";
        }
        return format;
    }

    @Override
    public float getLineSpacing() {
        return 1.5f;
    }

    @Override
    public String getEncodeContent() {
        // Each field is put in a one-element list because the encoder takes lists; a null field
        // becomes a list holding null.
        return new MeCardEncoder().encode(Arrays.asList(this.name), Arrays.asList(this.phone), Arrays.asList(this.email));
    }
}
