/*
 * Per-pixel noise comes from hashing uv shifted by the fractional time. It is mixed in with weight
 * clamp(strength, 0, 1) * 0.6, so strength 2 mixes the same 60% as strength 1.
 */
package app.filter.wave;

/**
 * Mixes moving noise into the picture, up to 60% at strength 1.
 */
public class TvStaticFilter extends ParamShaderFilter {
    public TvStaticFilter(float strength) {
        this(strength, false);
    }

    public TvStaticFilter(float strength, boolean external) {
        super(strength, external, "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "float n = fract(sin(dot(uv + fract(time), vec2(12.9898, 78.233))) * 43758.5453);\n"
                + "gl_FragColor = vec4(mix(c.rgb, vec3(n), clamp(strength, 0.0, 1.0) * 0.6), c.a);\n");
    }
}
