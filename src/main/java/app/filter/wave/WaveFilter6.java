/*
 * A WaveFilter with 6 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 6 waves.
 */
public class WaveFilter6 extends WaveFilter {
    public WaveFilter6(Context context) {
        super(6, 0.02f, false);
    }
}
