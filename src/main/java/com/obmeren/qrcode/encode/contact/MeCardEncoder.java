package com.obmeren.qrcode.encode.contact;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements MeCARD contact encoding.
 */
public final class MeCardEncoder {

    public MeCardEncoder() {
    }

    /**
     * Example: names ["Ann"], phones ["1", "1"] and emails null give "MECARD:N:Ann;TEL:1;;".
     */
    public String encode(List<String> names, List<String> phones, List<String> emails) {
        StringBuilder newContents = new StringBuilder(100);
        newContents.append("MECARD:");

        ValueEscaper escaper = new ValueEscaper();
        // Only the first usable name is written.
        appendField(newContents, "N", names, 1 /* max */, escaper, ';');
        appendField(newContents, "TEL", phones, Integer.MAX_VALUE /* max */, escaper, ';');
        appendField(newContents, "EMAIL", emails, Integer.MAX_VALUE /* max */, escaper, ';');
        // Make sure we've got the separator even if no fields have been written.
        newContents.append(';');

        return newContents.toString();
    }

    /**
     * Appends the given values as MeCARD fields.
     *  @param newContents output buffer
     * @param key the name to apply to all included values
     * @param values array of values to include
     * @param max maximum number of allowed values
     * @param escaper ValueEscaper
     * @param suffix the suffix to add to each field
     */
    private void appendField(StringBuilder newContents, String key, List<String> values, int max,
                             ValueEscaper escaper, char suffix) {
        // A null list writes nothing. Null or blank entries inside a list are skipped one by one.
        if (values == null) {
            return;
        }
        // Dedup values.
        Collection<String> uniqueValues = new HashSet<String>(2);
        int added = 0;
        for (int i = 0; i < values.size(); i++) {
            String original = values.get(i);
            // Values are trimmed before the duplicate check, so " a" and "a" count as the same
            // value.
            String trimmed = original == null ? null : original.trim();
            if (trimmed == null || trimmed.isEmpty()) {
                continue;
            }
            if (uniqueValues.contains(trimmed)) {
                continue;
            }
            // The index passed is the position in the original list, counting skipped entries.
            newContents.append(key).append(escaper.escape(trimmed, i)).append(suffix);
            added++;
            // Once max values are written the loop stops.
            if (added == max) {
                break;
            }
            uniqueValues.add(trimmed);
        }
    }

    /**
     * Escapes values.
     */
    private static class ValueEscaper {

        private static final Pattern SPECIAL_CHARS = Pattern.compile("([\\\\:;])");
        private static final Pattern NEWLINE = Pattern.compile("\\n");

        public CharSequence escape(CharSequence value, int index) {
            // Backslash, colon and semicolon get a backslash prefix because they are MeCARD
            // delimiters, so "a;b" becomes ":a\;b". Newlines are dropped after escaping.
            CharSequence escaped = SPECIAL_CHARS.matcher(value).replaceAll("\\\\$1");
            escaped = NEWLINE.matcher(escaped).replaceAll("");
            escaped = ":" + escaped;
            return escaped;
        }


    }
}
