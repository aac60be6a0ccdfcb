// Stand-in for mobile-ffmpeg: gets the progress of a run, on the main thread.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
