// Stand-in for the EZFilter renderer: one element of a render pipeline, with the size it renders
// at. Nothing renders here.
package render.core.engine.pipeline;

public class PipelineElement {
    protected int width;
    protected int height;

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
