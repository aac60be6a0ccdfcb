package app.filter.wave;

/**
 * Slices the picture into rows that jump sideways and splits red from blue, by the strength.
 */
public class GlitchFilter extends ParamShaderFilter {
    public GlitchFilter(float strength) {
        this(strength, false);
    }

    public GlitchFilter(float strength, boolean external) {
        super(strength, external, "float row = floor(uv.y * 24.0);\n"
                + "float r = fract(sin(row * 12.9898 + floor(time * 8.0) * 78.233) * 43758.5453);\n"
                + "uv.x += (r - 0.5) * strength * 0.2;\n"
                + "vec2 split = vec2(strength * 0.02, 0.0);\n"
                + "gl_FragColor = vec4(texture2D(inputImageTexture, uv + split).r, texture2D(inputImageTexture, uv).g,\n"
                + " texture2D(inputImageTexture, uv - split).b, 1.0);\n");
    }
}
