/*
 * The overlay is decoded from a resource into a Bitmap and uploaded as a texture on the draw that
 * follows any change. The shader samples it from texture unit 1 beside the input on unit 0. The
 * intensity is kept in the inherited strength uniform. GL work happens only in onInitialized,
 * onPreDraw and onDestroy, so the bitmap can be set before the GL program exists.
 */
package app.filter.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Blends a picture from the resources over the input, by its own alpha times the intensity.
 */
public class ImageOverlayFilter extends ParamShaderFilter {
    private final Context context;
    private final int[] texture = new int[1];
    private int overlayLocation;
    private Bitmap overlay;
    private boolean overlayChanged;

    public ImageOverlayFilter(Context context, int resId, float intensity) {
        // The 0 passed here is a placeholder; setIntensity in this constructor replaces it.
        super(0f, false, "vec4 c = texture2D(inputImageTexture, uv);\n"
                + "vec4 o = texture2D(overlayTexture, uv);\n"
                + "gl_FragColor = vec4(mix(c.rgb, o.rgb, o.a * strength), c.a);\n");
        // The extra sampler has to be declared before the shader text that uses it, because the
        // base header declares only inputImageTexture.
        setFragmentShader("uniform sampler2D overlayTexture;\n" + fragmentShader);
        this.context = context;
        setOverlayImage(resId);
        setIntensity(intensity);
    }

    public void setOverlayImage(int resId) {
        // Each call decodes a new bitmap, and the flag makes the next draw upload it.
        overlay = BitmapFactory.decodeResource(context.getResources(), resId);
        overlayChanged = true;
    }

    /** 0 leaves the input as it is, 1 lays the picture fully over it; beyond, the nearer end. */
    public void setIntensity(float intensity) {
        // The value is clamped to 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
        strength = Math.max(0f, Math.min(1f, intensity));
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        overlayLocation = GLES20.glGetUniformLocation(programId, "overlayTexture");
        // The texture name can only be generated once a GL context exists, so this happens here
        // and not in the constructor.
        GLES20.glGenTextures(1, texture, 0);
        // The bitmap decoded in the constructor has not been uploaded yet, so the flag is set
        // again to make the first draw upload it.
        overlayChanged = true;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // The bitmap is uploaded only when it has changed; every other frame just binds the
        // existing texture.
        if (overlayChanged && overlay != null) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay, 0);
            overlayChanged = false;
        }
        // This points the overlayTexture sampler at unit 1, where the overlay was just bound.
        GLES20.glUniform1i(overlayLocation, 1);
        // Unit 0 is made the active unit again, so later binds go to the unit that holds the input
        // picture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This frees the texture generated in onInitialized.
        GLES20.glDeleteTextures(1, texture, 0);
    }
}
