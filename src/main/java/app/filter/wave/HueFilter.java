package app.filter.wave;

/**
 * Turns the hue: the colour rotates about the grey axis by strength times pi.
 */
public class HueFilter extends ParamShaderFilter {
    public HueFilter(float strength) {
        this(strength, false);
    }

    public HueFilter(float strength, boolean external) {
        super(strength, external, "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "float a = strength * 3.14159;\n"
                + "vec3 k = vec3(0.57735);\n"
                + "gl_FragColor = vec4(c.rgb * cos(a) + cross(k, c.rgb) * sin(a) + k * dot(k, c.rgb) * (1.0 - cos(a)), c.a);\n");
    }
}
