// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): SimpleExoPlayer plays its source
// through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {
    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!mp.isLooping()) {
                    setState(Player.STATE_ENDED);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    /**
     * Unlike ExoPlayer, where prepare returns at once and load errors reach listeners through
     * onPlayerError, this stub prepares synchronously, goes straight to STATE_READY, and on
     * failure only logs and reports STATE_IDLE.
     */
    public void prepare(MediaSource source) {
        player.reset();
        prepared = false;
        try {
            player.setDataSource(context, source.uri);
            player.prepare();
            prepared = true;
            setState(Player.STATE_READY);
            if (playWhenReady) {
                player.start();
            }
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot play " + source.uri, e);
            setState(Player.STATE_IDLE);
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (!prepared) {
            return;
        }
        if (play && !player.isPlaying()) {
            if (state == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
            }
            player.start();
        } else if (!play && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setRepeatMode(int repeatMode) {
        player.setLooping(repeatMode != Player.REPEAT_MODE_OFF);
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long positionMs) {
        if (!prepared) {
            return;
        }
        player.seekTo((int) positionMs);
        if (state == Player.STATE_ENDED) {
            setState(Player.STATE_READY);
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void release() {
        prepared = false;
        player.release();
    }

    /**
     * Listeners hear only playback-state changes here; ExoPlayer also calls onPlayerStateChanged
     * when playWhenReady changes, which setPlayWhenReady does not report.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
