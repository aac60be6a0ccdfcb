package app.filter.wave;

/**
 * Moves the colours towards their grey by the strength (0 to 1).
 */
public class GrayscaleFilter extends ParamShaderFilter {
    public GrayscaleFilter(float strength) {
        super(strength, false, "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "gl_FragColor = vec4(mix(c.rgb, vec3(grey), clamp(strength, 0.0, 1.0)), c.a);\n");
    }
}
