package app.filter.wave;

import android.content.Context;

/**
 * Bends the picture sideways along a moving sine with a number of waves over its height; the
 * strength is the bend. The numbered wave filters are this one with other numbers.
 */
public class WaveFilter extends ParamShaderFilter {
    public WaveFilter(Context context) {
        this(1, 0.02f, false);
    }

    protected WaveFilter(int waves, float amplitude, boolean external) {
        super(amplitude, external, "uv.x += sin(uv.y * " + waves + ".0 * 6.2832 + time * 3.0) * strength;\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
