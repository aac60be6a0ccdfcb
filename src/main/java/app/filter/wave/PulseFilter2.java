/*
 * Builds a full-screen shader pass whose vertex stage passes positions and texture coordinates
 * through unchanged and whose fragment stage is text decrypted in the constructor, then animates
 * it frame by frame. The constructor only stores the two shader sources. onInitialized later reads
 * six uniform handles from the linked program, and onPreDraw steps a frame counter, derives a
 * second value from it and uploads all six uniforms. The handles are state shared by those two
 * callbacks, so onInitialized has to run before the first draw.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import render.core.engine.pipeline.BaseShaderFilter;

public class PulseFilter2 extends BaseShaderFilter {
    /**
     * Uniform handles filled in by onInitialized. They stay 0 until then and become -1 if the
     * linked fragment shader declares no uniform of that name, and GLES20 silently ignores a
     * glUniform call made with -1.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;

    /**
     * Frame counter that grows by 0.05 on every onPreDraw. Nothing in this class resets it, so it
     * keeps rising with the number of frames drawn.
     */
    private float offset=0;
    private float offset2=0;
    /**
     * Uploaded as the scalex and scaley uniforms; nothing in this class changes either one from 1.
     */
    private float scaleX=1;
    private float scaleY=1;
    /**
     * Package-private int uploaded as the type uniform on every frame; only its starting value of
     * 8 is set here.
     */
    int type=8;
    public PulseFilter2(Context context) {
        // The vertex stage copies aPosition to gl_Position and the xy of aTextureCoord to
        // vTextureCoord, so the fragment stage gets each texture coordinate unchanged.
        setVertexShader("attribute lowp vec4 aPosition;\n" +
                "attribute lowp vec4 aTextureCoord;\n" +
                "varying lowp vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "gl_Position = aPosition;\n" +
                "vTextureCoord = aTextureCoord.xy;\n" +
                "}\n");
        try {
            Secrets secrets = new Secrets();
            String sec;
            // the fragment shader ships encrypted and is decrypted at runtime
            sec = CipherUtils.decrypt(secrets.getEncData("app.example.echomirror.maker"),
                    "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6FxcC8VGwqcJoFuK03NmaD4o0zO4AnLlMW248l6U0VZXbbLHQek9E7FZgrXsZk+Z4eqIjJWPCYExGEa3jZv37kJt+vqqFbm5yFhII1iCm3HsbgEPTxR69h9Pe3NCvRQeg4vMbIgkBjdRTxpPlpGY/bru6dphx7JwxgT4e4GQA3keKac54c3FmJNsp0repyzZvQ5QmndGo0jC9ndXT8+BNMTOIhdcZpsv2oC4Tf9wauGHDCAmfTHjJAS03qnipRnlydqMf6XGGhHcMbcV2Ebdnp5NzxsfpJjbv+CEWXWWbvQVZvHiZqhXeD9BLWVWQPL26T6qSuB/E4E3pCF+fMyG3K58KgQ6wF9eZJk5xrltBHwqqrDyKE7ex3pubIqaff/WXfK4EvXmMfBQbi4N0lt6o1ZYpsXm1f/2U6X3hlq9zrI4i4wVXT84bYuRuW5lMFRO3lzr4ENtFqYbxdFHU7ene9GlrYNGdPA57YvpfVLaV5S6sR9NEe/ir7nzsQk7KfEEHdSPLheAUf3riis35I+6AMX043weoxXfafPpUMABD/qlEKCCvDcTPEUaJJ3X7K8MjR73h1ua9jKQMnwGowj3xqaHdXYH7qYgCLEQYu9NvYMA5SCPL9e7dBeEwv7vmfK7CfeH95g9wAUdxoafmdD5EjPRlsL4VlrX1PtMoYaOuDiDMhv2DAZ/eRBAth2hZaGjW4h+JfSlROEpF8YBEV2/HB2Ct3mg1yhIocAkPiu9+FuRLlRQWBx1KPeduRNTiu0WyQYxfWUHsD+uf1Aq393oAlWok1Xn78qYd0bZJYiUG74tG37tmybh4V6G/KJtqKy2a9FecpuMmF7vQ//yDzL9lz8gx8aA216dIV1Da3F1Ny+DXy/YtB74/6SRQfVl0KJg+ZfJbehSK4XFIFbPchTZshl0VfpXu0kBC+WN3RZJHt+uPG4W5Xqbugs/hw0D8ZQrRw6nSN9g0ZQPu0ICPDZooGVkTNOfZnI2cA/NOu4oysmMU9OWDgZTX5ikeNXgxg4HvazkbTIyXIFV+vPNfofImZ9/BuGRWrRYnbTY2DAFfUubuQfYtN7FEg8F/U2KpsGCpR2yXaR1cELrutVT/UyeA9Kqchjv16seAXLz0GtbeRmGNo2EfTzdt9P2ZFseeaPOPhlUIDLVCNW1orDVmDq3hnZQ2ezt9dAD509sxKCZVlt4+3UtrFYwovibclqHbqZy1+JxDWnPtVCOyDRyQmpww57hYfNR4utIyqSMCohL/Fgzp8nZmS3uyBcwkzga8Xdwm5iIoFdvqm/wimX2Rwc/t4mxKoIw9SIEtx7mY+hmM4SjH6Y8D7Y3F7tglMpGq7PYPiY8ccc8LfOXtPc5EQHaZn6g2wWXtm5SdWKHtAF+jznZfgLhJWIlupmO4mfcX6OivwjJXZokMcUO4fJnvMCpXxatDVYj/VxhXx0udAs65AXzluIgbFNAz//ChoN1HjhqWxDLQxHU2Dcl9mmQ+EssdFRrCxf3Jm+RNVkNL8Y0vPBKRvKbXxiaP8dsU1V48YmmSuNovVy3+8UACtkl9BDKFAfPMk2rLcA5BrzXq4wSN3Y2a6ukIR1ZW1QheU+ChYIoTH1fjYgX9GB2z5RQnMjg58H6Obsv3WVdxwt6XRZqq7iThNnOs540yvUqrO9fDtbgq1Aa7WlsvtEJb7VMUVaLKjMHYuGmQl3I0WQyxrJNAkXh/JY/bzJ31osNEQjkPygwoYrH7xxjAYmhG6ClJrkGeHoPUh/zjGRNJXKSFKRtgc6V5dXyJd2jkRs+onWINqsru8scrA6QCgNxnwrAlnhvq/0XJgCGvvew3IO5bk5hzfqhYc3hmx+uhLxQnjIaEBYKrifVlaO1h8FKqSnm9R5O6eRLK7XKC58FmtRWwT30pQ9rtUbSavYHdL+YlpVdmHDjlUQGdU8JuiQCDzh0n+7fgRo8PNLSX8h0o/owUuGUf55eKZnsI9xF+XzYSwNf3gXa1pNEKhAb9DsQGc7EK+u2iY8nRYef9aACLHALN0lL5GZEQQESRTSk6Q+I5iO2oDcQLNGr/60/uVWMTQAiQ9Fyi5jAvGBOW1H1DIt6gP39qlAGlOWKZfd1535lL8VdV0dJQbbTXxNjP2+7KYL/biA9MFsMq0gHfkDLoCU+kQTT9LaQIeh/VjNdV0Pids24adxdp+jZgWvWHNI8x2/2l2JtOwBeiHTVvu1AWI+xDxauIq0VJAbFI9gfYJHOTyGhKFsHorSuOI815Z2Sy8rCJjv+f1SxjjcH7HIDjhsu5OTgJiVSkFa5SDTNed1Co3OMdLdPkVeWMNjPaUEwQ5/9DhUt1mMBHB/sxdH1vq+EQbnh/PXQDGhGiPDD8PnItVhBTj2MeFNXvTGEbbvTOo2DwOEt7cN+4aylKW8jnn2Ax3BOIVaHU0ESpP7TFS+XDEG0/CNx6igCKpenHLHlNMAZHifPbTGp32WNz3d41QQEW8YeJVSvduJcoujAcS10LNCPMej/cIKYpTg6AptB8xnZkOriS/K1+e8A+58YQHxDKO73na3oMjrNtLphAsdYHHP6sjEswXOcYExalRi9g1XGGGAHzdjEky8FPZv9fOAW816mL6RX");

            // replaceAll takes a regex, but this pattern has no metacharacters, so each literal
            // samplerExternalOES becomes sampler2D and the shader then samples an ordinary 2D
            // texture rather than an external OES one.
            sec=sec.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(sec);
        } catch (Exception e) {

            // If anything here throws, setFragmentShader is not called and construction still
            // finishes, so the failure shows up only as a stack trace in the log.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // At 0.05 per frame, offset reaches 0.5 after 10 frames and 5.0 after 100.
        offset= (float) (offset+0.05);
        // Worked example: offset 0.05 gives |0.5-0.05|/10+1 = 1.045, and offset 0.5 gives 1.0.
        // Because offset keeps rising, offset2 falls to 1.0 once and then climbs steadily, to 1.2
        // at offset 2.5.
        offset2= Math.abs(0.5f-offset)/10.0f+1.0f;
        WideStripeGenerator.generateStripes();
        // glUniform calls write to whichever program is in use, so these uploads depend on this
        // filter's program being current while onPreDraw runs.
        GLES20.glUniform1i(typeLocation, type);

        // filterType is inherited from the base class, not declared here.
        GLES20.glUniform1i(filterTypeLocation,filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);

        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // Base locations are resolved first. glGetUniformLocation needs programId to name a
        // linked program.
        super.onInitialized();
        // Each lookup needs the shader's exact uniform name, which is case-sensitive. That is why
        // the strings are the lowercase scalex and scaley, unlike the field names.
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        scaleXLocation=GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation=GLES20.glGetUniformLocation(programId, "scaley");
        offsetLocation=GLES20.glGetUniformLocation(programId, "offset");
        offset2Location=GLES20.glGetUniformLocation(programId, "offset2");
    }

}
