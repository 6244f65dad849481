// Stand-in for the GarsaLix ad SDK's request tracker: what would be reported is only logged.
package com.garsalix.sdk.mobileads.tracker;

import android.util.Log;

import java.util.List;

public class RequestTracker {
    private static final String TAG = "GarsaLixTracker";
    private static final RequestTracker INSTANCE = new RequestTracker();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void recordSlot(String reqId, String slotId) {
        Log.d(TAG, reqId + " slot " + slotId);
    }

    public void recordCid(String reqId, String cid) {
        Log.d(TAG, reqId + " cid " + cid);
    }

    public void recordContent(String reqId, String content) {
        Log.d(TAG, reqId + " content " + content);
    }

    public void recordRedirects(String reqId, List<String> contents) {
        Log.d(TAG, reqId + " redirects " + contents.size());
    }
}
