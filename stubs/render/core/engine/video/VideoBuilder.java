// Stand-in for the EZFilter renderer: a video as the start of a pipeline. into() plays the file
// through android.media.MediaPlayer (starting once prepared); output() has ffmpeg (through the
// mobile-ffmpeg stand-in) write it as an mp4. Filters are kept, not applied: nothing renders here.
package render.core.engine.video;

import android.media.MediaPlayer;
import android.net.Uri;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.IOException;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import render.core.engine.CameraRenderBuilder;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.pipeline.RenderSource;

/**
 * into() links the MediaPlayer callbacks to this builder's listeners, starts play once prepared,
 * then hands the view to CameraRenderBuilder.into.
 */
public class VideoBuilder extends CameraRenderBuilder {
    private final Uri uri;
    private boolean loop;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public VideoBuilder(Uri uri) {
        super(new RenderSource(null));
        this.uri = uri;
    }

    @Override
    public VideoBuilder addFilter(BaseShaderFilter filter) {
        super.addFilter(filter);
        return this;
    }

    public VideoBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public VideoBuilder setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public VideoBuilder setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        return this;
    }

    public VideoBuilder setErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    @Override
    public RenderPipeline into(SurfaceFitView view) {
        final DefaultMediaPlayer player = new DefaultMediaPlayer();
        player.player.setLooping(loop);
        player.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
        player.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(player);
                }
            }
        });
        player.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no error listener this returns false, so MediaPlayer then calls the
                // completion listener.
                return errorListener != null && errorListener.onError(player);
            }
        });
        try {
            player.player.setDataSource(view.getContext(), uri);
            player.player.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(player);
            }
        }
        return super.into(view);
    }

    /** Writes the video to path as an mp4, and returns when it is written; throws if ffmpeg fails. */
    public void output(String path) {
        // A Uri with no scheme or with file: becomes a plain path for ffmpeg; any other Uri is
        // passed as its string.
        String input = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        int rc = FFmpeg.execute(new String[]{"-y", "-i", input, path});
        if (rc != 0) {
            throw new IllegalStateException("ffmpeg returned " + rc + " writing " + path);
        }
    }
}
