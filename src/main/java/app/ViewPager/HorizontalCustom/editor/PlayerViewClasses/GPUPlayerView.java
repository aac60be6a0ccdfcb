package app.ViewPager.HorizontalCustom.editor.PlayerViewClasses;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.SimpleExoPlayer;

import render.core.engine.pipeline.BaseShaderFilter;

/**
 * The editor's video preview. Drawing the frames through the filter is the renderer's part, which
 * is not here: the player shows the video straight on this view's surface, and the filter and
 * sizes are only kept. With no GL renderer set, the GL thread's callbacks are not passed on.
 */
public class GPUPlayerView extends GLSurfaceView {
    private SimpleExoPlayer player;
    private BaseShaderFilter filter;
    private Size frameSize;
    private Size canvasSize;

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        return this;
    }

    public void setGlFilter(BaseShaderFilter filter) {
        this.filter = filter;
    }

    public void setVideoSizes(Size frameSize, Size canvasSize) {
        this.frameSize = frameSize;
        this.canvasSize = canvasSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(null);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
