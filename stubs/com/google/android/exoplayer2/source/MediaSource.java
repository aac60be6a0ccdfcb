// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a media source is the Uri it reads.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {
    public final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }
}
