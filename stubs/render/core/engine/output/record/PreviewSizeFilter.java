// Stand-in for the EZFilter renderer: the recording output of a camera pipeline. As nothing
// renders, a recording is an mp4 of the recorded duration and the render size, written by ffmpeg
// (through the mobile-ffmpeg stand-in) after stopRecording. As with a real recorder, the file is
// opened at start, so one deleted before the writing ends stays deleted.
package render.core.engine.output.record;

import android.os.SystemClock;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import render.core.engine.pipeline.PipelineElement;

public class PreviewSizeFilter extends PipelineElement {
    private final String path;
    private final boolean audio;
    private long startedAt;

    /** audio adds a (silent) sound track. */
    public PreviewSizeFilter(String path, boolean audio) {
        this.path = path;
        this.audio = audio;
    }

    public void startRecording() {
        startedAt = SystemClock.uptimeMillis();
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
        }
    }

    /** Writes the file on a worker thread, so the call returns at once. */
    public void stopRecording() {
        final List<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "lavfi", "-i",
                "color=c=black:s=" + width + "x" + height));
        if (audio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "anullsrc"));
        }
        args.addAll(Arrays.asList("-t", String.format(Locale.US, "%.3f",
                (SystemClock.uptimeMillis() - startedAt) / 1000.0), "-pix_fmt", "yuv420p", "-f", "mp4", path + ".part"));
        new Thread("record") {
            @Override
            public void run() {
                FFmpeg.execute(args.toArray(new String[0]));
                File written = new File(path + ".part");
                if (!new File(path).exists() || !written.renameTo(new File(path))) {
                    written.delete();
                }
            }
        }.start();
    }
}
