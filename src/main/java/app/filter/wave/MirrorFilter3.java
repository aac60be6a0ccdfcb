package app.filter.wave;

import android.content.Context;

/**
 * Mirrored across and down: one quarter four times.
 */
public class MirrorFilter3 extends MirrorFilter {
    public MirrorFilter3(Context context) {
        super(true, true);
    }
}
