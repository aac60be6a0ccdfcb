// Stand-in for GiraffePlayer (an ijkplayer-based video player), under the obfuscated member names
// the trim screen calls: plays a file through android.media.MediaPlayer on the activity's view
// named "video_view" (a SurfaceView), and reports prepared, completion and errors.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.c_2;

public class GiraffePlayer {

    /** Called once the video is prepared (and playing). */
    public interface s {
        void a(c_2 mediaPlayer);
    }

    /** Called when the video cannot be played. */
    public interface q {
        void a(int what, int extra);
    }

    private static class Player extends MediaPlayer implements c_2 {
    }

    private final Player player = new Player();
    private final SurfaceView view;
    private s preparedListener;
    private Runnable completionListener;
    private q errorListener;
    /** MediaPlayer refuses pause, start and seek before it is prepared: until then they do nothing. */
    private boolean prepared;

    public GiraffePlayer(Activity activity) {
        view = activity.findViewById(activity.getResources().getIdentifier("video_view", "id", activity.getPackageName()));
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                player.start();
                if (preparedListener != null) {
                    preparedListener.a(player);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.run();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(what, extra);
                return true;
            }
        });
    }

    private void error(int what, int extra) {
        prepared = false;
        if (errorListener != null) {
            errorListener.a(what, extra);
        }
    }

    /** Stops what was playing, ready for a new video. */
    public void W() {
        prepared = false;
        player.reset();
    }

    /** Plays the video at url (a file path); it starts once prepared. */
    public void k0(String url) {
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // reported after the caller has set its listeners, as a failed prepare would be
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    error(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void f0(s listener) {
        preparedListener = listener;
    }

    public void a0(Runnable onComplete) {
        completionListener = onComplete;
    }

    public void d0(q listener) {
        errorListener = listener;
    }

    public boolean X() {
        return player.isPlaying();
    }

    public void j0() {
        if (prepared) player.pause();
    }

    public void x0() {
        if (prepared) player.start();
    }

    public void l0(int msec, boolean showControls) {
        if (prepared) player.seekTo(msec);
    }

    public void m0(int msec) {
        if (prepared) player.seekTo(msec);
    }

    public int R() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int S() {
        return prepared ? player.getDuration() : 0;
    }

    /** The view the video plays on. */
    public View T() {
        return view;
    }
}
