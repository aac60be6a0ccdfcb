/*
 * A WaveFilter with 14 sine waves over the picture's height, amplitude 0.02.
 */
package app.glitch.cam.filter;

import android.content.Context;

import app.filter.wave.WaveFilter;

/**
 * 14 waves.
 */
public class WaveFilter14 extends WaveFilter {
    public WaveFilter14(Context context) {
        super(14, 0.02f, false);
    }
}
