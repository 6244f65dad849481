// Stand-in for the GarsaLix ad SDK's parameter encryption: it encodes nothing and gives back the map.
package com.garsalix.sdk.mobileads.utils;

import java.util.Map;

public class ParamEncoder {

    public static Map<String, String> encode(Map<String, String> params) {
        return params;
    }
}
