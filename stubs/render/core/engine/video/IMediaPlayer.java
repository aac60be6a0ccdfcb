// Stand-in for the EZFilter renderer: the player of a video pipeline, and its listeners.
package render.core.engine.video;

public interface IMediaPlayer {
    boolean isPlaying();

    void start();

    void pause();

    void seekTo(int msec);

    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player);
    }
}
