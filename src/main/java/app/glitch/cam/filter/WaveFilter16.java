/*
 * A WaveFilter with 16 sine waves over the picture's height, amplitude 0.02.
 */
package app.glitch.cam.filter;

import android.content.Context;

import app.filter.wave.WaveFilter;

/**
 * 16 waves.
 */
public class WaveFilter16 extends WaveFilter {
    public WaveFilter16(Context context) {
        super(16, 0.02f, false);
    }
}
