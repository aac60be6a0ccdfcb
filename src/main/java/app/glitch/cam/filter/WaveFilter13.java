/*
 * A WaveFilter with 13 sine waves over the picture's height, amplitude 0.02.
 */
package app.glitch.cam.filter;

import android.content.Context;

import app.filter.wave.WaveFilter;

/**
 * 13 waves.
 */
public class WaveFilter13 extends WaveFilter {
    public WaveFilter13(Context context) {
        super(13, 0.02f, false);
    }
}
