/*
 * Base for ad requests; it delivers results to the registered Callback on the main thread and
 * reports at most one outcome per instance. notifyResponse and notifyError share a responded flag
 * under the object's lock, so whichever runs first wins and later calls are dropped. The flag is
 * never reset, so a reused instance stays silent after its first outcome.
 */
package com.garsalix.sdk.mobileads.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.AdResponse;

public abstract class BaseAdRequest implements AdRequestListener {

    protected Context mCtx;
    protected Handler mHandler;
    protected Callback listener;
    protected AdFormatter mAdFormatter;
    /**
     * HttpAdRequest arms no timeout when this is zero or less.
     */
    protected int timeoutMs = 30 * 1000;

    private boolean responded = false;
    protected boolean needReport = false;

    public BaseAdRequest(Context ctx) {
        mCtx = ctx;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdFormatter(AdFormatter formatter) {
        mAdFormatter = formatter;
    }

    @Override
    public void setListener(Callback loadListener) {
        listener = loadListener;
    }

    protected synchronized void notifyResponse(final AdResponse adResponse) {
        if (!responded) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // listener is read when the runnable runs on the main thread, so a listener
                    // replaced before delivery gets the result, and a null one drops it.
                    if (listener != null) {
                        listener.onAdRequestResponse(adResponse);
                    }
                }
            });
            responded = true;
        }
    }

    protected synchronized void notifyError(final AdException adException) {
        if (!responded) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdRequestError(adException);
                    }
                }
            });
            responded = true;
        }
    }

    protected boolean isResponded() {
        return responded;
    }
}
