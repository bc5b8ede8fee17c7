// Stand-in for the Google Mobile Ads SDK's LoadAdError, which is not served here.
package com.google.android.gms.ads;

/**
 * Holds just a code and message, with no getters; the SDK's LoadAdError extends AdError and
 * exposes getCode, getMessage, getDomain and response info.
 */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
