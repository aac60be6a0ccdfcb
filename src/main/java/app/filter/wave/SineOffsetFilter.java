package app.filter.wave;

/**
 * Shifts each row sideways along a moving sine; the strength is the shift.
 */
public class SineOffsetFilter extends ParamShaderFilter {
    public SineOffsetFilter(float strength) {
        this(strength, false);
    }

    public SineOffsetFilter(float strength, boolean external) {
        super(strength, external, "uv.x += sin(uv.y * 30.0 + time * 4.0) * strength;\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
