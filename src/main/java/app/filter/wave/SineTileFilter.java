package app.filter.wave;

/**
 * Repeats the picture in 1 + floor(4 * strength) tiles a side, rows bent along a sine.
 */
public class SineTileFilter extends ParamShaderFilter {
    public SineTileFilter(float strength) {
        this(strength, false);
    }

    public SineTileFilter(float strength, boolean external) {
        super(strength, external, "float n = 1.0 + floor(strength * 4.0);\n"
                + "uv = fract(uv * n + vec2(sin(uv.y * 6.2832 * n + time) * 0.05, 0.0));\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
