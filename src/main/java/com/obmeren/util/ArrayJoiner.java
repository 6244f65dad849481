package com.obmeren.util;

public class ArrayJoiner {
    /**
     * Join a string array with the give separator
     *
     * @param stringArray the string array that needs to be joined
     * @param separator   the char separator
     * @return the String joined with the provided string array and separator
     */
    public static String joinWithSeparator(String[] stringArray, char separator) {
        // A null or empty array yields "".
        String result = "";
        if (stringArray != null && stringArray.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : stringArray) {
                stringBuilder.append(s + separator);
            }
            result = stringBuilder.toString();
            //remove separator from last part
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
