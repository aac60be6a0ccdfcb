/*
 * A WaveFilter with 5 sine waves over the height, amplitude 0.02.
 */
package app.filter.wave;

import android.content.Context;

/**
 * 5 waves.
 */
public class WaveFilter5 extends WaveFilter {
    public WaveFilter5(Context context) {
        super(5, 0.02f, false);
    }
}
