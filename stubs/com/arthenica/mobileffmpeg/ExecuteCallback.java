// Stand-in for mobile-ffmpeg: told on the main thread when an ffmpeg run ends.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
