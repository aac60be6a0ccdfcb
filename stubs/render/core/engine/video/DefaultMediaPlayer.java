// Stand-in for the EZFilter renderer: a video player over android.media.MediaPlayer.
package render.core.engine.video;

import android.media.MediaPlayer;

/**
 * Each method passes straight to the wrapped MediaPlayer and adds no state checks.
 */
public class DefaultMediaPlayer implements IMediaPlayer {
    final MediaPlayer player = new MediaPlayer();

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }
}
