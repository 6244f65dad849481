/*
 * Contract for ad request objects: a caller registers a Callback and an AdFormatter, then
 * requestAd starts loading; the callback later receives either an AdResponse or an AdException.
 */
package com.garsalix.sdk.mobileads.request;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.AdResponse;

public interface AdRequestListener {

    interface Callback {
        void onAdRequestResponse(AdResponse adResponse);

        void onAdRequestError(AdException adException);
    }

    void setListener(Callback listener);

    void setAdFormatter(AdFormatter adFormatter);

    void requestAd(String appId, String slotId, String reqId);

}
