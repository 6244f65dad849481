package com.obmeren.util;

/**
 * Helper utility for composing highlighted html string
 */
public class HtmlHighlighter {
    private static final String SKY_BLUE = "#4e79ff";

    public static String highlightText(String text , String additional){
        // text goes verbatim inside the font tag, and additional is appended after the tag,
        // uncolored.
        return "<font color='"+SKY_BLUE+"'>"+text+"</font>" + additional;
    }
}
