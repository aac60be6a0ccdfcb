package app.filter.wave;

import android.content.Context;

/**
 * Zooms the picture about its centre by a scale and moves it by an offset, repeating it where
 * it runs out. ScaleOffsetFilter2 and ScaleOffsetAltFilter are this one with other numbers.
 */
public class ScaleOffsetFilter extends ParamShaderFilter {
    public ScaleOffsetFilter(Context context) {
        this(1.25f, 0.05f, 0f);
    }

    protected ScaleOffsetFilter(float scale, float offsetX, float offsetY) {
        super(0f, false, "uv = fract((uv - 0.5) / " + scale + " + 0.5 + vec2(" + offsetX + ", " + offsetY + "));\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
