package app.filter.wave;

import android.content.Context;

/**
 * The top half mirrored onto the bottom.
 */
public class MirrorFilter2 extends MirrorFilter {
    public MirrorFilter2(Context context) {
        super(false, true);
    }
}
