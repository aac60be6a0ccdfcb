// Stand-in for the EZFilter renderer: a source, its chain of filters, and its outputs. The chain
// is kept in order but not applied: nothing renders here.
package render.core.engine.pipeline;

import java.util.ArrayList;
import java.util.List;

import render.core.engine.pipeline.capture.CaptureOutput;

public class RenderPipeline {
    private final RenderSource source;
    private final List<PipelineElement> outputs;
    final List<BaseShaderFilter> filters = new ArrayList<>();

    public RenderPipeline(RenderSource source, List<BaseShaderFilter> filters, List<PipelineElement> outputs) {
        this.source = source;
        this.outputs = outputs;
        for (BaseShaderFilter filter : filters) {
            addFilter(filter);
        }
    }

    /** Appends filter; a null, or a filter already in the chain, is ignored. */
    public void addFilter(BaseShaderFilter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /** Takes filter out of the chain; it may be added again later. */
    public void removeFilter(BaseShaderFilter filter) {
        filters.remove(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public RenderSource getSource() {
        return source;
    }

    public List<PipelineElement> getOutputs() {
        return outputs;
    }

    /**
     * Hands the callback, on a worker thread, the input picture, or for a camera a blank picture
     * of the render size (the recorder's, else the preview's).
     */
    public void capture(final CaptureOutput.BitmapCaptureCallback callback) {
        final PipelineElement sized = outputs.isEmpty() ? source : outputs.get(0);
        new Thread("capture") {
            @Override
            public void run() {
                callback.onBitmapCaptured(source.frame(sized.width, sized.height));
            }
        }.start();
    }
}
