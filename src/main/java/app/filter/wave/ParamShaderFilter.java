package app.filter.wave;

import android.opengl.GLES20;
import android.os.SystemClock;

import render.core.engine.pipeline.BaseShaderFilter;

/**
 * A filter made of one fragment-shader body: it reads the input picture (inputImageTexture) at
 * "uv", has the filter's strength and a clock in seconds ("time") as uniforms, and writes
 * gl_FragColor. external reads the input as a camera (external) texture.
 */
public class ParamShaderFilter extends BaseShaderFilter {
    protected float strength;
    private int strengthLocation;
    private int timeLocation;

    protected ParamShaderFilter(float strength, boolean external, String body) {
        this.strength = strength;
        setFragmentShader((external ? "#extension GL_OES_EGL_image_external : require\n" : "")
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " inputImageTexture;\n"
                + "uniform float strength;\n"
                + "uniform float time;\n"
                + "void main() {\n"
                + "vec2 uv = vTextureCoord;\n"
                + body
                + "}\n");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        strengthLocation = GLES20.glGetUniformLocation(programId, "strength");
        timeLocation = GLES20.glGetUniformLocation(programId, "time");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform1f(timeLocation, SystemClock.uptimeMillis() % 100000 / 1000f);
    }
}
