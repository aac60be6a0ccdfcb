/*
 * A WaveFilter with 9 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 9 waves.
 */
public class WaveFilter9 extends WaveFilter {
    public WaveFilter9(Context context) {
        super(9, 0.02f, false);
    }
}
