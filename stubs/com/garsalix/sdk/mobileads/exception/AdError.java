// Stand-in for the GarsaLix ad SDK's error codes; findByCode maps a server code to one of them.
package com.garsalix.sdk.mobileads.exception;

public enum AdError {
    ERROR_UNKNOWN(-1),
    ERROR_NETWORK_ERROR(1001),
    ERROR_NETWORK_TIMEOUT(1002),
    ERROR_NETWORK_SEVER_RETURN_NOT_OK(1003),
    ERROR_NETWORK_REQUESTPOOL_FULL(1004),
    ERROR_PARSE_ERROR(2001),
    ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR(2002),
    ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR(2003);

    public final int code;

    AdError(int code) {
        this.code = code;
    }

    public static AdError findByCode(int code) {
        for (AdError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }
}
