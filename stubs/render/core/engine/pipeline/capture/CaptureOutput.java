// Stand-in for the EZFilter renderer: what a capture of the pipeline's picture reports to.
package render.core.engine.pipeline.capture;

import android.graphics.Bitmap;

public interface CaptureOutput {
    /** Called on a worker thread, not the UI thread. */
    interface BitmapCaptureCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
