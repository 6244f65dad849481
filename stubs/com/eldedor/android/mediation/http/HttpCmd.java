// Stand-in for the mediation SDK's server commands. Their addresses are among the SDK's hidden
// strings, so getUrl() gives back what StringCodec gives: no address.
package com.eldedor.android.mediation.http;

import com.eldedor.android.mediation.StringCodec;

public enum HttpCmd {
    GET_COMMONRES_CONFIG,
    GET_COMMONRES_EVENT;

    public String getUrl() {
        return StringCodec.decode("");
    }
}
