/*
 * A WaveFilter with 11 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 11 waves.
 */
public class WaveFilter11 extends WaveFilter {
    public WaveFilter11(Context context) {
        super(11, 0.02f, false);
    }
}
