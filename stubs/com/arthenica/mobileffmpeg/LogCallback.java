// Stand-in for mobile-ffmpeg: gets each line ffmpeg logs, on the main thread.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
