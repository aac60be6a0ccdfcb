/*
 * A WaveFilter with 10 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 10 waves.
 */
public class WaveFilter10 extends WaveFilter {
    public WaveFilter10(Context context) {
        super(10, 0.02f, false);
    }
}
