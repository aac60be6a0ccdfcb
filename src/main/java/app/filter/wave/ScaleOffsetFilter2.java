package app.filter.wave;

import android.content.Context;

/**
 * Zoomed 1.5 times, moved up by 0.05.
 */
public class ScaleOffsetFilter2 extends ScaleOffsetFilter {
    public ScaleOffsetFilter2(Context context) {
        super(1.5f, 0f, 0.05f);
    }
}
