// Stand-in for Google Mobile Ads: why an ad did not load or show.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The message, under the name its callers call. */
    public String c() {
        return message;
    }
}
