/*
 * A WaveFilter with 4 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 4 waves.
 */
public class WaveFilter4 extends WaveFilter {
    public WaveFilter4(Context context) {
        super(4, 0.02f, false);
    }
}
