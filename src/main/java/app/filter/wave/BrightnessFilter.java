/*
 * The shader adds strength times 0.4 to red, green and blue and leaves alpha as it is, so strength
 * 0.5 adds 0.2 to each channel.
 */
package app.filter.wave;

/**
 * Lifts every channel by 0.4 times the strength.
 */
public class BrightnessFilter extends ParamShaderFilter {
    public BrightnessFilter(float strength) {
        this(strength, false);
    }

    public BrightnessFilter(float strength, boolean external) {
        super(strength, external, "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "gl_FragColor = vec4(c.rgb + vec3(strength * 0.4), c.a);\n");
    }
}
