package app.filter.wave;

import android.content.Context;

/**
 * Mirrors the left half onto the right. MirrorFilter2 mirrors the top half onto the bottom,
 * MirrorFilter3 both.
 */
public class MirrorFilter extends ParamShaderFilter {
    public MirrorFilter(Context context) {
        this(true, false);
    }

    protected MirrorFilter(boolean across, boolean down) {
        super(0f, false, (across ? "uv.x = 0.5 - abs(uv.x - 0.5);\n" : "")
                + (down ? "uv.y = 0.5 - abs(uv.y - 0.5);\n" : "")
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
