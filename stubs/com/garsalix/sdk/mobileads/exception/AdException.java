// Stand-in for the GarsaLix ad SDK's exception: an unchecked exception carrying one AdError.
package com.garsalix.sdk.mobileads.exception;

public class AdException extends RuntimeException {
    private final AdError error;

    public AdException(AdError error) {
        super(error.name() + "(" + error.code + ")");
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
