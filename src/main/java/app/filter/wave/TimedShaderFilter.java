package app.filter.wave;

import android.content.Context;

/**
 * Splits red from blue sideways by a distance that swings with time.
 */
public class TimedShaderFilter extends ParamShaderFilter {
    public TimedShaderFilter(Context context) {
        super(0f, false, "float d = sin(time * 2.0) * 0.01;\n"
                + "gl_FragColor = vec4(texture2D(inputImageTexture, uv + vec2(d, 0.0)).r, texture2D(inputImageTexture, uv).g,\n"
                + " texture2D(inputImageTexture, uv - vec2(d, 0.0)).b, 1.0);\n");
    }
}
