// Stand-in for the GarsaLix ad SDK's per-request logger: writes to the Android log, tagged by slot.
package com.garsalix.sdk.mobileads.utils;

import android.util.Log;

public class RequestLogger {
    private final String tag;

    public RequestLogger(String slotId) {
        tag = "GarsaLix/" + slotId;
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }
}
