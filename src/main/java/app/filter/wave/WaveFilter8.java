/*
 * A WaveFilter with 8 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 8 waves.
 */
public class WaveFilter8 extends WaveFilter {
    public WaveFilter8(Context context) {
        super(8, 0.02f, false);
    }
}
