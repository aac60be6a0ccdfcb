// Stand-in for the EZFilter renderer: the one base of the app's shader filters. It keeps the
// filter's shader sources (a pass-through pair until a filter sets its own) and declares the hooks
// a renderer would call; nothing renders here, so no hook is called.
package render.core.engine.pipeline;

public class BaseShaderFilter extends PipelineElement {
    /** Index of the colour filter picked, shared by all filters. */
    protected static int filterType;
    protected int programId;
    protected String vertexShader = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "gl_Position = aPosition;\n"
            + "vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";
    protected String fragmentShader = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "gl_FragColor = texture2D(inputImageTexture, vTextureCoord);\n"
            + "}\n";

    public void setVertexShader(String source) {
        vertexShader = source;
    }

    public void setFragmentShader(String source) {
        fragmentShader = source;
    }

    public void setSelectedIndex(int index) {
        filterType = index;
    }

    /** After the program is linked: look up uniform locations in programId. */
    protected void onInitialized() {
    }

    /** Each frame, with the program in use, before drawing: set uniforms. */
    protected void onPreDraw() {
    }

    /** When the filter's GL objects are released. */
    protected void onDestroy() {
    }
}
