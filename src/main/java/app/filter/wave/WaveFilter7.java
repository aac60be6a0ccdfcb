/*
 * A WaveFilter with 7 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 7 waves.
 */
public class WaveFilter7 extends WaveFilter {
    public WaveFilter7(Context context) {
        super(7, 0.02f, false);
    }
}
