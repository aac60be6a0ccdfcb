/*
 * Draws a full-screen textured pass with an animated offset. It has the same uniforms, call order
 * and per-frame arithmetic as TypedOffsetFilter, but a different embedded ciphertext, so it runs a
 * different fragment program. The constructor sets a pass-through vertex shader and the decrypted
 * fragment source. onInitialized resolves six uniform locations, and onPreDraw updates the offset
 * pair and sends all six. The offset keeps accumulating across frames for the life of the
 * instance, because nothing here resets it.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import render.core.engine.pipeline.BaseShaderFilter;

/**
 * 偏移滤镜
 */
public class TypedOffsetFilter2 extends BaseShaderFilter {
    /**
     * Filled only in onInitialized. Until then each field is 0, so onPreDraw depends on
     * initialisation having run first.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;
    /**
     * Grows by 0.05 each drawn frame without bound. For example, 100 frames give roughly 5.0,
     * subject to float rounding.
     */
    private float offset = 0;
    /**
     * Derived from offset in onPreDraw, so the initial value here is never uploaded.
     */
    private float offset2 = 0;
    /**
     * Both scales stay at 1.0, because this class has no code that assigns them.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Integer mode passed to the shader as "type". Package access lets same-package code change it
     * between frames.
     */
    int type = 8;

    public TypedOffsetFilter2(Context context) {
        super();
        // Copies aPosition to gl_Position unchanged and forwards only the xy pair of aTextureCoord
        // to the fragment stage.
        final String VERTEX_SHADER = "" +
                "attribute lowp vec4 aPosition;\n" +
                "attribute lowp vec4 aTextureCoord;\n" +
                "varying lowp vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "gl_Position = aPosition;\n" +
                "vTextureCoord = aTextureCoord.xy;\n" +
                "}\n";
        setVertexShader(VERTEX_SHADER);
        // A failure in Secrets or CipherUtils is caught and printed. The object is still
        // constructed, but without a fragment shader set by this class.
        try {
            Secrets secrets = new Secrets();
            // Name passed to Secrets.getEncData. The returned data becomes the first argument of
            // CipherUtils.decrypt, paired with the ciphertext below.
            String key = "app.sample.echomirror.maker";
            // Fragment shader is stored encrypted; decrypt it and adapt it to a regular 2D sampler
            setFragmentShader(CipherUtils.decrypt(secrets.getEncData(key),
                    "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6FxcC8VGwqcJoFuK03NmaD4o0zO4AnLlMW248l6U0VZXbbLHQek9E7FZgrXsZk+Z4eqIjJWPCYExGEa3jZv37kJt+vqqFbm5yFhII1iCm3HsbgEPTxR69h9Pe3NCvRQeg4vMbIgkBjdRTxpPlpGY/bru6dphx7JwxgT4e4GQA3kev2Ntm5ARllJwT6hvt4A5+0vb8Yc48cR7L+oPlmjWDCADKo8kmToWwgfgwYyx+YiC4DAhPS92lYwy6FiOteLtN/hXZmEX8A4iShRtjcg2z8dHVwx9qXqp+Af9riwJgDRfQDmHUVwVPnycmWaTF9h0o8myJ5Ju9rMQjj9BIMlvT1/E/DVy+0qJkLsVpQapHsvwOdT1RjAMIV15h7NoOClPwnqZl24BXdrRHaBDpEUHMgbH0zAXqwQN9Vqoy2YUEOoew2kT9ve4lsUPLmYUm/HpqB5jMBQJ71yj6m5+IvfgR/I26tPrmbGncTxc1kNgS/Nsg6ktm4sXSBji5QDYRUGoDZR45JdlEi8WJ8FXgBf8AUmIBZVuC1bdw9gxEZ21IdVeVK6uhHX+C1W+Fwcq81rzA05wuP6L1I2g4sF4w7DMkJ7QI4eyfz1fq4GBq0BWNED4jYYw4AJOeIem+xCO1gJcyUmndOgkUWQ9sXeSmxJNMAhTOcWVd3pfriajBFl3TQ5yRTdecAdNPm5Eu0GjhCvqzQPsdEybYLYL4VIgiGiihqrpTKuMxYk9G1acCfw0lL47ny5TOXdgKSrb+oxMI90z5M9k6zQ32lO3OzVlmtqNxY/JG3H109qIcUM/UiDi3Ovl4C1c9GH4QNSUnP5dYcJy2Frsw516QEiQfTkIQjEw7oUQjG2fO741+gGI2d4EndoM/s+pWznXrDgaVZGpY3eRoHjZKKArPTeeiIaElYDU+h7M3gKg1Q02VLknfufUEpJQSLdIhnhR91pBjD9FHRJLmwkf7gRl+qHnbn9UrQgMengQ/ZTSsklPy4bsVy3jB4XZaZVQvaBb26t4BNmJMaUMeFOe8ioTP/L/VQyiqXke7Bz2Vsagyt2vQyjyokRT+mIz74TTMZ6ho1xd8uAJ9XSTKgZsPDYnzJJKHeRLMoBOfGiai6zzNkSiiKrNyGNDtWZ5hPAaqJIvYhooqseGL/S/v/Nd/ASONcbnmzKWY++UHAwHVzp79peERVkLiwTUZ2DlLYnaPb9+MDWEpp2LrdEi6z8C69jcs2jzqkAv4mGHkEhhorvqkwv+8XvRtEui4AAssYILRipTho3edNJahbGkd9vJBTLpezFcp8BETgOTgiJf5UG9duEFtJLLbOIO6sFmf9ERvIC1oGyCUoj9f+HK04OJKZ9smUqRzkoRPVUvV4GeD9q1EIsbja7XcLB7Iwq2xrvvOLCMtxk0wsj5+yno2mE/bQuHOXswNXx1Ehei3f3r7k2WcqULAaw3+MGTVQkOdUf3D0gXSU4ESg97CY+yqL7CZ2jehTfgqBjzEU0i07620sGFJemOh20rave25FC00MF/UwDkYRb7b8WBKFsmF78TcNzHAuB7lsODQ2Rz5Tu75qXZ9FW6m6HWx8jOqDOzLtJUywLWWJhIYtLckkmYZEWn5jDxJ4gpWeob6NuYQHDSXkdl2uSFIU22IzoLxyYp3wuNXsyna7J10ktl59sH+xsF6Q6tqoVdjmqGnftaAcynoFoPEKym6JcMhORF6FZiU/8m6yH80FogOervFchfodPdC2C3AdtJuRdiSltTzFbo8FhhLuPa65q+NYPCdapvwn7XhcQ8Y64GXiSfCJRh2C0zPIEBPbYTZELwvj2OcwMe9hRvyGlOSUu9ORY4QWewW9ZVStqDqVuTTDUliCfRy9dTO9QaOcaUGFvm2DHrnYbGYNifjTr65KuzZbU1vOOUcuwY/AXHaUGYTwASWMDu2IUMaGW+90nTtlpUk6Wwwu2mrGSZyGUTrbHATXrR9mKjjHrKz7DE6+9eal1luT3vpCXZ3zejRtYwVctGJubhY3Knx8Yr8O4Dg3sVSmre5+S+GG5G4XEPYj9C+urX4NCqCWyzNj0TEtDHGSHVkRi2HryZdCQN+vT+0Sfnejs8+9ZsJxsBPfgDLR7k7Ud7RtDjJkTebV3r96YxTsbIZzcnJFFa1mgywHLqgVHaRXTGwwfDi/HGUWlDsJ6+liJyTeLLFTIHNoY7jqpd3OhacuqRYWtryiI3qyzc4HmeBgQhZvpmRyHWQNePwJbJnDl5WRezQKS3KE96FxBmdav8b/mD+R6X9moeDhWdRxFu7YdcMhue7R6TFjb1hpfF2YJE5HjQGZeSi8+q1dEtF+EpmmUAhwIkMVAswKXX39ZRK5ovarmv4k9Eu+x+EePX+zdr1iyvLcmyMxGGV21vzgQgpZO7wUo/cBracXP46XAGkbdyzu2SpgZpKnvWnbrRDQugGcwzfwOTyYFKEO9d3Faq6hbP/Ytb7KpkbHT2BOm5T0cYma8lCJk5wZaHVG00h0Z/wSWXzEKOTm7GgnNk4Yc0/GVtLCVOeW/DZl5Tn0S4tk8fcA29uRspkN8JGIWpN2Pl/LSCy7SffJIm0Z6c4/SaItScJZX8wEYUo5GSU0ObyiMxhP/3KzL73H3xn3GZ69C0W2bqRF+M+mCFyPWJgvShkfXq1l3F7bzBowvLf2zZoCCSCpgvaUEChjMwO7BroVluAMKIc2/1yesLsUOavTzSjqFaTExrZ8ACyIDEwbZZKxOq1VOO9nytWQey2dPwzQ8+9rmD7ZdqtLaPxe2MUSZc2csxpZKggvh6MmEJRBPVkrQOn6MfdxFJHRteujKfVBgxoglw0QGqQ6fvyTK4G8VQGCGxJ8010YbR12GVs2qrSbLBU9ahk/1MLE5wlUaU30jWUaYRurQz3qvcPwXeNc02SdhKDK59/+U3u7jiNE7B6hDmJMnA+Lc6O9kgrHS8UKghygizL8LcWz/fDa9XhXxOqDTq/thaOc3kifxfdaeVyIN7eRYIkk8SALnrx6agyAYr/Vg2iWDfmfYSxWwPh0xmWOBG7mvhSexNLcySQMYQbf5dKC6kI2n7sUwPNkx01IF/J2QHFFGuSNJflD835125PL9P5XnxqtzpfaDSBKGP+7gZa27auU7B/fWsXl7pcxMWrgArToMnBH4uH7GelHvjujYMsQ58SZmnN98yZd5707GDrtggTnB1k7QZDsgt3Nl98eSyGEGkyCpJ9YvPsZluVHoTYcDCNichPiogxSy9eKyqigReZB5u29t/BklZpT/79SoQcdeGgLxQaQdgQUK2MNICZ1fZnWIKpc2iDChXwzCIXyqhdspjePjS98aAu6Vl/KDBqVN9+TId+mKZYcEPabjsvtvYhXcwoTlj6DHOz6TQOsvJCbp3g97naQTtjsvfFEUrLN1mXzbSRGufkbuGscdNrKoWottyNSj2E3evoDu+MtPBoXVJJJKWbDnaZJfWernfqA==")
                    .replaceAll("samplerExternalOES", "sampler2D"));

        } catch (Exception e) {
            // Only logs the stack trace; callers get no sign that the shader source is absent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // Adds a double literal to a float field; the compound assignment converts the result back
        // to float.
        offset += 0.05;
        // Distance from 0.5, scaled by 1/10 and raised by 1. At offset 0.3 this gives 1.02, at 0.5
        // it gives 1.0, and at 2.0 it gives 1.15, so it dips once and then climbs steadily.
        offset2=  Math.abs(0.5f - offset)/10.0f+1.0f;
        // Invoked every frame before the uniform uploads; its return value is not used.
        WideStripeGenerator.generateStripes();
        // Uniform writes apply to the program in use, so they must follow super.onPreDraw().
        GLES20.glUniform1i(typeLocation, type);
        // filterType comes from BaseShaderFilter, so its value is set outside this class.
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // The value sent is the one already advanced this frame, so the shader first receives
        // 0.05.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base; the int location fields need no release.
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // programId is read by the lookups below, so they come after the base initialisation call.
        super.onInitialized();
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        // The uniform is looked up as lowercase "scalex". If the decrypted source spells it
        // differently, the result is -1 and the scale upload has no effect.
        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");
        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");
    }
}
