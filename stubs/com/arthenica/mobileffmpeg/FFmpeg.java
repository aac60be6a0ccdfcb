// Stand-in for mobile-ffmpeg: hands the arguments to the machine's ffmpeg binary
// (/usr/bin/ffmpeg) on a worker thread, and reports its log lines, "time=" progress and real
// return code through the Config callbacks and the ExecuteCallback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final AtomicLong executions = new AtomicLong();
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long id = executions.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("ffmpeg-" + id) {
            @Override
            public void run() {
                final int rc = FFmpeg.run(arguments, main);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(id, rc);
                    }
                });
            }
        }.start();
        return id;
    }

    /** Runs ffmpeg and waits for it, reporting to nobody: the render stand-in's hand-off. */
    public static int execute(String[] arguments) {
        return run(arguments, null);
    }

    /** Runs ffmpeg with stdin closed; reports through the Config callbacks when main is given. */
    private static int run(String[] arguments, Handler main) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String argument : arguments) {
            command.add(argument);
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its status lines with '\r', its other lines with '\n'
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                } else if (line.length() > 0) {
                    if (main != null) {
                        report(line.toString(), main);
                    }
                    line.setLength(0);
                }
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            if (main != null) {
                report(e.toString(), main);
            }
            return 1;
        }
    }

    private static void report(final String text, Handler main) {
        Matcher m = TIME.matcher(text);
        final Statistics statistics = m.find() ? new Statistics((int) Math.round(
                (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Double.parseDouble(m.group(3))) * 1000)) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                LogCallback log = Config.logCallback;
                if (log != null) {
                    log.apply(new LogMessage(text));
                }
                StatisticsCallback stats = Config.statisticsCallback;
                if (statistics != null) {
                    Config.lastStatistics = statistics;
                    if (stats != null) {
                        stats.apply(statistics);
                    }
                }
            }
        });
    }
}
