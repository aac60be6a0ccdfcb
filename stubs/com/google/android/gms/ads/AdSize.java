// Stand-in for Google Mobile Ads: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;

    AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** The anchored adaptive banner size for a width in dp, under the name its callers call. */
    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
