// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the player reads through MediaPlayer,
// so the data source factory carries nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
