// Stand-in for the EZFilter renderer: the start of a pipeline, a picture or a camera or a video.
package render.core.engine.pipeline;

import android.graphics.Bitmap;

public class RenderSource extends PipelineElement {
    private final Bitmap bitmap;

    /** bitmap is the input picture, or null for a camera or a video. */
    public RenderSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            setRenderSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** The frame a capture hands on: the input picture, else a blank one of the given size. */
    Bitmap frame(int width, int height) {
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
