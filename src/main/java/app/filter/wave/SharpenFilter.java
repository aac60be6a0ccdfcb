/*
 * A five-point sharpen: the centre is weighted by 1 + 4*strength and each neighbour by -strength.
 * In a flat area at strength 1, this gives 5c - 4c = c, so only edges change. The neighbour step
 * is fixed at 1/720 of the texture, whatever its real size.
 */
package app.filter.wave;

/**
 * Sharpens: each pixel minus its four neighbours, weighted by the strength.
 */
public class SharpenFilter extends ParamShaderFilter {
    public SharpenFilter(float strength) {
        this(strength, false);
    }

    public SharpenFilter(float strength, boolean external) {
        super(strength, external, "vec2 d = vec2(1.0 / 720.0);\n"
                + "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "vec4 n = texture2D(inputImageTexture, uv + vec2(d.x, 0.0)) + texture2D(inputImageTexture, uv - vec2(d.x, 0.0))\n"
                + " + texture2D(inputImageTexture, uv + vec2(0.0, d.y)) + texture2D(inputImageTexture, uv - vec2(0.0, d.y));\n"
                + "gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * strength) - n.rgb * strength, c.a);\n");
    }
}
