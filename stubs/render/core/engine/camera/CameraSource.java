// Stand-in for the EZFilter renderer: a camera as the start of a pipeline. It starts the camera's
// preview into a texture of its own; nothing renders the frames.
package render.core.engine.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

import render.core.engine.pipeline.RenderSource;

public class CameraSource extends RenderSource {
    private final SurfaceTexture texture = new SurfaceTexture(0);

    public CameraSource(Camera camera, Camera.Size size) {
        super(null);
        setRenderSize(size.width, size.height);
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }
}
