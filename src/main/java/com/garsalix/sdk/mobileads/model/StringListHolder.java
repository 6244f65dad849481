/*
 * Wraps a single mutable list of url strings in a public field.
 */
package com.garsalix.sdk.mobileads.model;

import java.util.ArrayList;

public class StringListHolder {

    public ArrayList<String> urls;

}
