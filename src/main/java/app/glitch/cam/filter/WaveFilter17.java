/*
 * A WaveFilter with 17 sine waves over the picture's height, amplitude 0.02.
 */
package app.glitch.cam.filter;

import android.content.Context;

import app.filter.wave.WaveFilter;

/**
 * 17 waves.
 */
public class WaveFilter17 extends WaveFilter {
    public WaveFilter17(Context context) {
        super(17, 0.02f, false);
    }
}
