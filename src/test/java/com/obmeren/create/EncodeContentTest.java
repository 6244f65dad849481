/*
 * Checks the text each create type encodes into a QR code and how MeCardEncoder builds a MECARD
 * string. The encoder trims each value, escapes ';', ':' and '\', drops line breaks, and skips
 * blank, null and repeated entries.
 */
package com.obmeren.create;

import static org.junit.Assert.assertEquals;

import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.qrcode.encode.contact.MeCardEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EncodeContentTest {

    /**
     * The first field always sets content1; when more are given, exactly three are expected and go
     * into content1, content2 and content3.
     */
    private static String encode(TypeEnum type, String... fields) {
        UserInputQRCodeBean bean = new UserInputQRCodeBean(type);
        bean.setContent1(fields[0]);
        if (fields.length > 1) {
            bean.setContent2(fields[1]);
            bean.setContent3(fields[2]);
        }
        return CreateTypeRegistry.createContent(bean).getEncodeContent();
    }

    @Test
    public void eachTypeEncodesItsContentString() {
        assertEquals("https://example.com/a?b=1", encode(TypeEnum.URI, "https://example.com/a?b=1"));
        assertEquals("tel:+49 30 123", encode(TypeEnum.TEL, "+49 30 123"));
        assertEquals("mailto:ann@example.com", encode(TypeEnum.EMAIL_ADDRESS, "ann@example.com"));
        assertEquals("two\nlines", encode(TypeEnum.TEXT, "two\nlines"));
        assertEquals("MECARD:N:Ann;TEL:123;EMAIL:ann@example.com;;",
                encode(TypeEnum.ADDRESSBOOK, "Ann", "123", "ann@example.com"));
        // valueOfBySafe returns the given default for an unknown name and the matching constant
        // for a known one.
        assertEquals(TypeEnum.TEXT, TypeEnum.valueOfBySafe("NOPE", TypeEnum.TEXT));
        assertEquals(TypeEnum.TEL, TypeEnum.valueOfBySafe("TEL", TypeEnum.TEXT));
    }

    @Test
    public void meCardEscapesDelimitersAndSkipsBlankAndRepeatedValues() {
        MeCardEncoder encoder = new MeCardEncoder();
        // Only the first name is used, trimmed and escaped, so " A;B:C\ " becomes A\;B\:C\\ and
        // "Bob" is dropped. Of the phones, " " and null are skipped and "1 " trims to a repeat of
        // "1", which leaves TEL:1 and TEL:2.
        assertEquals("MECARD:N:A\\;B\\:C\\\\;TEL:1;TEL:2;;", encoder.encode(Arrays.asList(" A;B:C\\ ", "Bob"),
                Arrays.asList("1", " ", null, "1 ", "2"), null));
        // The line break is removed from the name, not replaced; a list holding only null adds
        // nothing.
        assertEquals("MECARD:N:Annemarie;;", encoder.encode(Arrays.asList("Anne\nmarie"), null, Arrays.asList((String) null)));
        // With every list null only the prefix and the closing ';' remain.
        assertEquals("MECARD:;", encoder.encode(null, null, null));
    }
}
