// Stand-in for the GL video composer (an Mp4Composer-like transcoder, obfuscated e.b.a.f.g_2). It
// renders nothing: it hands the source to ffmpeg (through the mobile-ffmpeg stand-in) to cut the
// trim range and scale it to the output size, and reports the written time, progress, completion
// or failure to its listener on the main thread. The filter it is given is not applied.
package e.b.a.f;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import render.core.engine.pipeline.BaseShaderFilter;

public class g_2 {
    /** Listener: a written time (us), b progress (0..1), c cancelled, d completed, e failed. */
    public interface c_2 {
        void a(long timeUs);

        void b(double progress);

        void c();

        void d();

        void e(Exception exception);
    }

    private final Uri source;
    private final String destination;
    private final Context context;
    private int width = -1;
    private int height = -1;
    private int bitrate = -1;
    private long trimStartMs;
    private long trimEndMs = -1;
    private c_2 listener;

    public g_2(Uri source, String destination, Context context, Uri music) {
        this.source = source;
        this.destination = destination;
        this.context = context;
    }

    /** size */
    public g_2 T(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** fillMode: the source is always stretched to the size. */
    public g_2 L(e.b.a.a_2 fillMode) {
        return this;
    }

    /** rotation: the source keeps its own. */
    public g_2 S(e.b.a.c_2 rotation) {
        return this;
    }

    /** videoBitrate */
    public g_2 W(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    /** filter: not applied, as nothing renders here. */
    public g_2 M(BaseShaderFilter filter) {
        return this;
    }

    /** trim, in ms */
    public g_2 V(long startMs, long endMs) {
        trimStartMs = startMs;
        trimEndMs = endMs;
        return this;
    }

    /** listener */
    public g_2 Q(c_2 listener) {
        this.listener = listener;
        return this;
    }

    /** start */
    public g_2 U() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File copy = null;
            String input;
            try {
                if ("file".equals(source.getScheme())) {
                    input = source.getPath();
                } else {
                    copy = new File(context.getCacheDir(), "composer_" + System.nanoTime() + ".src");
                    try (InputStream in = context.getContentResolver().openInputStream(source);
                         OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[65536];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    input = copy.getAbsolutePath();
                }
            } catch (Exception e) {
                if (copy != null) {
                    copy.delete();
                }
                main.post(() -> listener.e(e));
                return;
            }
            File inputCopy = copy;
            String[] command = command(input);
            main.post(() -> run(command, inputCopy));
        }).start();
        return this;
    }

    private String[] command(String input) {
        List<String> args = new ArrayList<>();
        args.add("-ss");
        args.add(seconds(trimStartMs));
        if (trimEndMs > trimStartMs) {
            args.add("-t");
            args.add(seconds(trimEndMs - trimStartMs));
        }
        args.add("-i");
        args.add(input);
        if (width > 0 && height > 0) {
            args.add("-vf");
            args.add("scale=" + width + ":" + height + ",setsar=1");
        }
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("ultrafast");
        args.add("-pix_fmt");
        args.add("yuv420p");
        if (bitrate > 0) {
            args.add("-b:v");
            args.add(String.valueOf(bitrate));
        }
        args.add("-c:a");
        args.add("aac");
        args.add(destination);
        return args.toArray(new String[0]);
    }

    private void run(String[] command, File inputCopy) {
        long durationMs = trimEndMs - trimStartMs;
        Config.enableStatisticsCallback(statistics -> {
            listener.a(statistics.e() * 1000L);
            if (durationMs > 0) {
                listener.b(Math.min(1.0, statistics.e() / (double) durationMs));
            }
        });
        FFmpeg.executeAsync(command, (executionId, returnCode) -> {
            if (inputCopy != null) {
                inputCopy.delete();
            }
            if (returnCode == 0) {
                listener.d();
            } else {
                listener.e(new Exception("ffmpeg returned " + returnCode));
            }
        });
    }

    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
