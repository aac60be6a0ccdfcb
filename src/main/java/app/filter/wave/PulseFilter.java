package app.filter.wave;

import android.content.Context;

/**
 * Zooms in and out about the centre, up to 10%, three pulses a second or so.
 */
public class PulseFilter extends ParamShaderFilter {
    public PulseFilter(Context context) {
        super(0f, false, "uv = (uv - 0.5) / (1.0 + 0.1 * abs(sin(time * 3.0))) + 0.5;\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
