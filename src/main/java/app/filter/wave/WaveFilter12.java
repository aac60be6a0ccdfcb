/*
 * A WaveFilter with 12 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 12 waves.
 */
public class WaveFilter12 extends WaveFilter {
    public WaveFilter12(Context context) {
        super(12, 0.02f, false);
    }
}
