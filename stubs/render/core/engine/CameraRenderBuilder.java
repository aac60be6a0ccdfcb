// Stand-in for the EZFilter renderer: builds a pipeline from a camera, a picture or a video, with
// its filters and its recording output, into a view. Nothing renders here.
package render.core.engine;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import render.core.engine.camera.CameraSource;
import render.core.engine.output.record.PreviewSizeFilter;
import render.core.engine.pipeline.BaseShaderFilter;
import render.core.engine.pipeline.PipelineElement;
import render.core.engine.pipeline.RenderPipeline;
import render.core.engine.pipeline.RenderSource;
import render.core.engine.video.VideoBuilder;

public class CameraRenderBuilder {
    private final RenderSource source;
    private final List<BaseShaderFilter> filters = new ArrayList<>();
    private final List<PipelineElement> outputs = new ArrayList<>();

    protected CameraRenderBuilder(RenderSource source) {
        this.source = source;
    }

    public static CameraRenderBuilder fromCamera(Camera camera, Camera.Size size) {
        return new CameraRenderBuilder(new CameraSource(camera, size));
    }

    public static CameraRenderBuilder input(Bitmap bitmap) {
        return new CameraRenderBuilder(new RenderSource(bitmap));
    }

    public static VideoBuilder input(Uri uri) {
        return new VideoBuilder(uri);
    }

    public CameraRenderBuilder addFilter(BaseShaderFilter filter) {
        filters.add(filter);
        return this;
    }

    /** Adds a recording output (sized by its setRenderSize); the video track is always recorded. */
    public CameraRenderBuilder enableRecording(String path, boolean video, boolean audio) {
        outputs.add(new PreviewSizeFilter(path, audio));
        return this;
    }

    public RenderPipeline into(SurfaceFitView view) {
        return new RenderPipeline(source, filters, outputs);
    }
}
