/*
 * A WaveFilter with 2 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 2 waves.
 */
public class WaveFilter2 extends WaveFilter {
    public WaveFilter2(Context context) {
        super(2, 0.02f, false);
    }
}
