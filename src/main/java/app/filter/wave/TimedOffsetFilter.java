package app.filter.wave;

import android.content.Context;

/**
 * Scrolls the picture sideways with time, a tenth of its width a second.
 */
public class TimedOffsetFilter extends ParamShaderFilter {
    public TimedOffsetFilter(Context context) {
        super(0f, false, "uv.x = fract(uv.x + time * 0.1);\n"
                + "gl_FragColor = texture2D(inputImageTexture, uv);\n");
    }
}
