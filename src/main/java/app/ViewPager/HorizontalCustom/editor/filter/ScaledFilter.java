/*
 * Packs one effect, one colour filter, the frame's placement in the canvas and the stripe motion
 * into a single fragment shader. The editor sets plain fields through the setters at any time.
 * onInitialized looks up each uniform's location once, and onPreDraw pushes every field plus the
 * elapsed time before each draw, so a setter takes effect on the next frame. Time counts from
 * construction, so the animated effects run on their own clock and not on the video's position.
 */
package app.ViewPager.HorizontalCustom.editor.filter;

import android.content.Context;
import android.opengl.GLES20;

import render.core.engine.pipeline.BaseShaderFilter;

/**
 * The editor's one filter: the effect (EffectConstants.effectNames 1..15, 0 none) and the colour
 * filter (filterNames 0..12) chosen by index in one shader, the frame scaled into the canvas with
 * black bars, and the stripe texture (20 stripes of x0, x1, y0, y1, amplitude, frequency) that the
 * stripe effects move.
 */
public class ScaledFilter extends BaseShaderFilter {
    /**
     * main maps each output coordinate back into the frame as (vTextureCoord - 0.5) / uScale + 0.5
     * + uShift, and pick returns opaque black outside 0..1, which draws the bars. With uScale.y
     * 0.75, an output y of 0.1 gives -0.4 / 0.75 + 0.5 = -0.033, so it is black. The effect is
     * applied first and the colour filter second, and the result is clamped to 0..1. An index
     * outside the listed branches falls through to a plain pick or an unchanged colour.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform int uEffect;\n"
            + "uniform int uFilter;\n"
            + "uniform vec2 uScale;\n"
            + "uniform vec2 uShift;\n"
            + "uniform float uTime;\n"
            + "uniform vec2 uStripes[60];\n"
            + "float rand(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n"
            + "vec4 pick(vec2 uv) {\n"
            + "  if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) return vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "  return texture2D(inputImageTexture, uv);\n"
            + "}\n"
            + "vec4 split(vec2 uv, vec2 o) { return vec4(pick(uv + o).r, pick(uv).g, pick(uv - o).b, 1.0); }\n"
            + "vec2 stripeShift(vec2 uv) {\n"
            + "  vec2 d = vec2(0.0);\n"
            + "  for (int i = 0; i < 20; i++) {\n"
            + "    vec2 x = uStripes[i * 3]; vec2 y = uStripes[i * 3 + 1]; vec2 a = uStripes[i * 3 + 2];\n"
            + "    if (uv.x > x.x && uv.x < x.y && uv.y > y.x && uv.y < y.y) d.x += a.x * sin(uTime * a.y * 6.2832);\n"
            + "  }\n"
            + "  return d;\n"
            + "}\n"
            + "vec3 colour(vec3 c) {\n"
            + "  float l = dot(c, vec3(0.299, 0.587, 0.114));\n"
            + "  if (uFilter == 1) return mix(c, vec3(l), 0.1) * 1.05 + 0.04;\n"
            + "  if (uFilter == 2) return vec3((l - 0.5) * 1.1 + 0.55);\n"
            + "  if (uFilter == 3) return c * 1.1 + vec3(0.02, 0.03, 0.05);\n"
            + "  if (uFilter == 4) return mix(c, vec3(0.9, 0.8, 0.8), 0.15);\n"
            + "  if (uFilter == 5) return vec3(l);\n"
            + "  if (uFilter == 6) return (c - 0.5) * 1.2 + 0.5 + vec3(-0.02, 0.0, 0.04);\n"
            + "  if (uFilter == 7) return mix(c, vec3(0.85, 0.7, 0.5), 0.2);\n"
            + "  if (uFilter == 8) return c * 1.1 + vec3(0.0, 0.02, 0.06);\n"
            + "  if (uFilter == 9) return c * vec3(1.0, 1.05, 0.95) + vec3(0.0, 0.03, 0.05);\n"
            + "  if (uFilter == 10) return ((c - 0.5) * 1.3 + 0.5) * vec3(1.08, 1.02, 0.9);\n"
            + "  if (uFilter == 11) return vec3(l) * vec3(1.0, 0.97, 0.9);\n"
            + "  if (uFilter == 12) return c * vec3(0.95, 1.0, 1.15) + 0.04;\n"
            + "  return c;\n"
            + "}\n"
            + "void main() {\n"
            + "  vec2 uv = (vTextureCoord - 0.5) / uScale + 0.5 + uShift;\n"
            + "  float t = uTime;\n"
            + "  float row = floor(uv.y * 40.0);\n"
            + "  vec2 jitter = vec2(rand(vec2(row, floor(t * 20.0))) - 0.5, 0.0);\n"
            + "  vec2 shake = vec2(rand(vec2(t, 1.0)), rand(vec2(t, 2.0))) - 0.5;\n"
            + "  vec2 wave = vec2(sin(uv.y * 50.0 + t * 5.0) * 0.003, 0.0);\n"
            + "  vec4 c;\n"
            + "  if (uEffect == 1) c = pick(uv + jitter * 0.04);\n"
            + "  else if (uEffect == 2) c = split(uv, jitter * 0.06);\n"
            + "  else if (uEffect == 3) c = pick(uv) * (0.7 + 0.3 * step(0.5, fract(uv.y * 120.0)));\n"
            + "  else if (uEffect == 4) c = pick(uv + stripeShift(uv));\n"
            + "  else if (uEffect == 5) c = split(uv + wave, vec2(0.004, 0.0)) + (rand(uv + t) - 0.5) * 0.1;\n"
            + "  else if (uEffect == 6) c = split(uv + stripeShift(uv), vec2(0.008, 0.0));\n"
            + "  else if (uEffect == 7) c = mix(pick(uv), pick((uv - 0.5) / (1.0 + fract(t) * 0.5) + 0.5), (1.0 - fract(t)) * 0.4);\n"
            + "  else if (uEffect == 8) {\n"
            + "    float a = sin(t * 2.0) * 0.05; vec2 d = uv - 0.5;\n"
            + "    c = mix(pick(uv), pick(vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a)) + 0.5), 0.5);\n"
            + "  }\n"
            + "  else if (uEffect == 9) c = pick((uv - 0.5) * (1.0 - 0.1 * abs(sin(t * 6.0))) + 0.5);\n"
            + "  else if (uEffect == 10) c = pick(uv + vec2(sin(uv.y * 10.0 + t * 3.0) * 0.02, 0.0));\n"
            + "  else if (uEffect == 11) c = pick(uv + vec2(sin(uv.y * 10.0 + t * 3.0), cos(uv.x * 10.0 + t * 3.0)) * 0.02);\n"
            + "  else if (uEffect == 12) c = pick(uv) + (rand(uv * (t + 1.0)) - 0.5) * 0.3;\n"
            + "  else if (uEffect == 13) c = mix(pick(uv), vec4(vec3(rand(vec2(row * 7.0, t))), 1.0), 0.25);\n"
            + "  else if (uEffect == 14) c = pick(uv + shake * 0.03);\n"
            + "  else if (uEffect == 15) c = split(uv, shake * 0.03);\n"
            + "  else c = pick(uv);\n"
            + "  gl_FragColor = vec4(clamp(colour(c.rgb), 0.0, 1.0), 1.0);\n"
            + "}\n";

    /**
     * uTime is seconds since this filter was made: 2500 ms later onPreDraw sends 2.5.
     */
    private final long startTime = System.currentTimeMillis();
    private int effect;
    private int filter;
    /**
     * A scale of 1 with no shift maps the frame one to one onto the canvas, with no bars.
     */
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float shiftX;
    private float shiftY;
    /**
     * Read in the shader as 60 vec2, three per stripe: (x0, x1), (y0, y1), (amplitude, frequency).
     * The default zeros make every stripe empty, because no uv is both above 0 and below 0, so
     * stripeShift adds nothing.
     */
    private float[] stripes = new float[120];
    /**
     * The locations are filled by onInitialized and only read by onPreDraw, so they are meaningful
     * only after initialisation.
     */
    private int effectLocation;
    private int filterLocation;
    private int scaleLocation;
    private int shiftLocation;
    private int timeLocation;
    private int stripesLocation;

    public ScaledFilter(Context context) {
        setFragmentShader(FRAGMENT_SHADER);
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setShiftX(float shiftX) {
        this.shiftX = shiftX;
    }

    public void setShiftY(float shiftY) {
        this.shiftY = shiftY;
    }

    public void setStripeTexture(float[] stripes) {
        // glUniform2fv in onPreDraw reads 60 pairs from offset 0, so this array must hold at least
        // 120 floats.
        this.stripes = stripes;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // A name the shader compiler dropped gets location -1, and GL ignores uniform calls made
        // at -1.
        effectLocation = GLES20.glGetUniformLocation(programId, "uEffect");
        filterLocation = GLES20.glGetUniformLocation(programId, "uFilter");
        scaleLocation = GLES20.glGetUniformLocation(programId, "uScale");
        shiftLocation = GLES20.glGetUniformLocation(programId, "uShift");
        timeLocation = GLES20.glGetUniformLocation(programId, "uTime");
        stripesLocation = GLES20.glGetUniformLocation(programId, "uStripes");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // Effects 4 and 6 shift a pixel sideways by amplitude * sin(uTime * frequency * 6.2832)
        // inside each stripe rectangle it falls in. With amplitude 0.02, frequency 0.5 and uTime
        // 0.5, the shift is 0.02 * sin(1.5708), which is 0.02.
        GLES20.glUniform1i(effectLocation, effect);
        GLES20.glUniform1i(filterLocation, filter);
        GLES20.glUniform2f(scaleLocation, scaleX, scaleY);
        GLES20.glUniform2f(shiftLocation, shiftX, shiftY);
        // The milliseconds difference is divided as a float, so the time keeps its fractional
        // seconds.
        GLES20.glUniform1f(timeLocation, (System.currentTimeMillis() - startTime) / 1000.0F);
        GLES20.glUniform2fv(stripesLocation, 60, stripes, 0);
    }
}
