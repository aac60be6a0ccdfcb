/*
 * A WaveFilter with 15 sine waves over the picture's height, amplitude 0.02.
 */
package app.glitch.cam.filter;

import android.content.Context;

import app.filter.wave.WaveFilter;

/**
 * 15 waves.
 */
public class WaveFilter15 extends WaveFilter {
    public WaveFilter15(Context context) {
        super(15, 0.02f, false);
    }
}
