package app.filter.wave;

import android.content.Context;

/**
 * Shrunk to 0.75 and repeated, moved left by 0.05.
 */
public class ScaleOffsetAltFilter extends ScaleOffsetFilter {
    public ScaleOffsetAltFilter(Context context) {
        super(0.75f, -0.05f, 0f);
    }
}
