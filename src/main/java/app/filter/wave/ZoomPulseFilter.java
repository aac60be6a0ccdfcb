/*
 * Runs a texture pass through a fragment shader that is decrypted when the filter is built, then
 * animates it by feeding clock-based uniforms every frame. The constructor installs a pass-through
 * vertex shader and the decrypted fragment source. onInitialized looks up the uniform locations in
 * the linked program. onPreDraw recomputes the pulse values from the wall clock and uploads them
 * along with the fixed effect and scale settings. Uploads only reach the shader once onInitialized
 * has stored the locations, so that callback has to come before drawing.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import render.core.engine.pipeline.BaseShaderFilter;

public class ZoomPulseFilter extends BaseShaderFilter {

    /**
     * Uniform handles in the linked program; glGetUniformLocation yields -1 for a name the shader
     * does not actively use, and GL silently ignores uploads to location -1.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;

    /**
     * Rebuilt from the clock at the start of every onPreDraw, so these zero starting values are
     * overwritten before any upload.
     */
    private float offset = 0f;
    private float offset2 = 0f;

    /**
     * Nothing in this class changes the scale factors, so the shader receives 1 for both on every
     * frame.
     */
    private float scaleX = 1f;

    private float scaleY = 1f;

    /**
     * The vertex stage passes positions straight through and forwards only the xy of each texture
     * coordinate, so all of the visible effect comes from the fragment shader.
     */
    public ZoomPulseFilter(Context context) {
        // 默认顶点坐标，不需要改动
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");

        try {
            Secrets s = new Secrets();

            // 解密片元着色器源码
            String enc = s.getEncData("app.example.echomirror.maker");
            // CipherUtils.decrypt combines the value returned by getEncData with the inline string
            // to produce the fragment shader source.
            String mir = CipherUtils.decrypt(enc, "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0RAUGi7UCFwGqsj7o9Lcx+OuvxAXB+ege72sXfCfRED2REFzkY9BNwoHVLCCDbZupBFKgsKeHAUEeC8gdVQ7tMjuRJQc1644AxW4Kk/vT7CgOO6fgLZbmyLsBMmajAavcD+qByIx/M7Cvt/xvn3FTNm4Z/X0Ussn0Op2RgqLvGeOUudL9A97bI3/iJxDCeZnMmf9UqwhlUHzC3wlXOeGCMXjWlv/5jsGDL2dg4ciu7f0ikaMpgYhC6nHAIx37iI7HgU4shFoydyLmSmETUCmIeYy1u7b/q+QTb1UUQzXJCnZlFU6gyaK6LFNM/bP5xhmKx0Tdbl7f3Hgn50HW3RwWHub0blxR2McUFIxlBiFWCcg5tQUzkuTwhJFvYHl89U6xypQYZk9T2k4EH67rMYNQopb7cHNN9LxoR80KZyBkQvqcjkHWUvGVjFurlCOKjZpsIdBV/l/ncg6+s9idCCV5fPYZk0C1qaIogLL7Rj5LbRo+pncgSjRkf9Aj0u8Z5QJFoAwR10/USETaiBD6+nVPkTOuoBaRx7jkMXeJ8CfBQhJwiejnTHMBPN/xLO2pknVXcX3a+OdLuIvrrlaaxYOJD9pHTipTXPYt0vP+cyEpKrau6GxlRKx1snmXux23QULMsPNPjYxB9u2KKjTH2ZG3+CkH4XTjevUIvGj3UjQaDoktCFYZ4TseVD8qpJ5KAMD6jYMAZvl+h26aqTkBNlX8s1fpTVwrSa+7rEyfe7NNhIQnqDl0P0aNFtlmcEqYV9r6tlwuMrEQ70JfwHV1PtlAD4OCTxuI0vLec5cNtxIcD1Y83zGbOU/TIIXCu0zHTXEjfl10YKj8+DOeCFqiyOz2Kfdg1R1QWMO0w2P9VB8vJC84ndvNSMMnDQ+xyYlE79BTJPtxfTNl6Q4dPOUtSwh0poW9IO0/nOowX8iA2QpPvT/PIw/yTlCQ9ZzGy3mxISKTXJu/z7RiGYQnmqRfENZpKeUruwtowsBJW6CEGvNa+YclwZY6aKnYauw78zrgT8rFN1a7ZRIS4gMbpu1+yoKPOHVIZTOj/lZiLHwdk2Qs3IBhMCOIK7aAfe7sTPSswPUpVDcin5kdhhHXy5o4r9aQjXkAv28fzbv5HsNack/I5ktTHXBc8e7SOXoPIl0/XGNvgGV3P2PZqlTupIG4KOvaqqZOFOryTEeRcTYWdroUa91eFAhvmQDYzjuzZy5A7hlJ+468iw2M/6NVkjV2N+YClSYXLnCumI5V/LdZQH5oYoZsHylPaf1CjDpEIPKr9X5eSIt/fKn6j3hO+vSNQPyZ3341sMA3VIEhxbMkdUbnWGje8XGb/OjPDKpm2lDP55cFLpALgP5YZABUbllwRQdFAd+2YaW7a3bpwLY3TDg1nDZynWDrlnAzP0povKtK9JvAcZxDzmm1H+a3B0KUVMOHyC/9I3NqSUPh+BQgSTi4D3dhip5jkDmpTp3AAPCzXL4ZQzMuOkxOEKit4HCe3Uymr8nqRK1kz7TGEaggRViCeFM8Angr/G4UQ3Z3IJzMH/BRaSlU0VA9O80bIP3V9XtrBYYnq5vG7tjOicAUefNQ/GcHBf1+BpqEitT5rWncpWLSZS90nvsP6ydcbPGPdhMbD4dRfKlF04Xxj4sh/wJz33m1b9qHEwjeMazLmOc9ercjoM+P5J+dBRwwhVwhBdscOj1N71ipon30A8SKkbWP2IiXcbBjIaZercJ7+71k1RmnH61WBkOfDf5Yd24Z2k9zA4/DrfpIRsUNz7LZLY35yuiRMvgJu3Y7sr2ZpwnsNRe8qKkgx63F1ZXjPjDk8IWRtaRqgtJGX33LVAQtsHJ+CellElVxphDGpQ+tFlKxYw6mCn1PY3ovvLd+K+VKcBAv0S/AhqGup4vQfKDsYm85DekGw4VtYeQERPkcsYc90x+pEGKDPyPHm3/YuIqiU2Lu67azVrZpKxdpiLyUf7qpTX7YI0MDx51crPaInFJT4qjUHW4hM8anMwhLx7i+RZobXdJWVs1iHI76vP71i9WjoX0GaYB9teOo50FvGBNIudNJepReJF2UxXIZbIsFuuvveI7Ku8Pw5FMwEjNk0E46hlPCdj2oQdsWZEkGOvB+Xprp3ezsAMk+SXk3KkISNRcygUYZldlIgdgZ3paVQuLD8AhdyCPkpO59/IdOJsMHsfgNR/g4BwCyZtS7qsJDDc+ZnORENnEYUDp5jXDs0N+EPEv8VIOZG6eX9o0M08wzn35wHiqyPeK5t5FCEB8awrZPWlsIAT+4ThRcbEYGoaT0SbU+KxPoCY9uobk8kXEa3HOwDik07m3o/Q8eS+DklLgZQgwog51oVUN2WZ01EwjbKs9EKiZuWrEQHXRnaF9edZBwD+uQhngG1vvJ03xSqkjNxiErrAjsDN93vFq7UAsIyZQYtDcpxU+hJcoLUtc1CxDvTcZpGfwFQR8EHdw54c1xOTnWjygfWlGanqL0e8q1qPJPCz/GBLwz/7c/uAUxP7syYMuYTDltNm3XpZjz28FJELA5hU4yXqJ5k2bCSuJqm42WaVKrX+BTXz+cAgBkl8VrNLARV+gIvrLmbDOiT5VsKJsWG1CJQZLETL5Hc2ICL7DEl+5cRl8s/PhJxPR98MC76DPFp4Qm7Bca9z+yO7Cy3TqoARgIj8hST0N9HImVlc4/1mTkIhuUDMWwepTRJJX/Q+ZpFZK2vxwdlUFkIq/+aMnEz8vvg3+eQuQo9A9o0t6qOb2KesB4YUMrZOSqh+qpbmMw9QRvxlWbqn7sUYGMjMSizbTbGyqUggOTHdKPPCAAfKZsTJcQOrA6MTNxjvMgE6ReGcx2Eovq+Lr/3awhmJI3fOKzSrEAMf88ZbHR4l0K6lqMHonQJSRuodmgCZ5ti3D+Eiznw96jJAegM/A4ByPwveyBzpTP2kzVEd54kuvFkD1vIWvu7N1mn+P0tfPxKEdIS2Tukmb2dHLIcqa46HHHT+GcOqMEBShv9kTZLIR0u6W5RuSjnvV0ZYNJ3hYvkFTUTKUq9O6sC2usPbz7sINpIyuQm6DQhtEwAvCC0qiKiJ1G676rpGJmOE9qSb4wP4LDxUMsWL4Vr3ADDkEN9AA6WE8llFX/UBdCPh7Gcc/qUICKsxpBcZuYz0byn8ATYUc8N3jReBaEVZviMgHQWPkY0R9VG7+kUJf+CaT4DcYChrfu8BaqhLwlT+DbXBHBcfjFSK7OXeF9f+2h4s035nAmEFcNboOBbiLCT0xXBOKrjz2ofw3HPv/d5xvcttNqoUMP085G6sdnBwBWIcmfJl12XTZ0AXI2mj996ZuYTfgyvnP8oufFwDMsIumtAwepgzt/7nIOhHuIAWdtiVAMV+P19O6PADlktVwu28kl1LtktKA4h/w+/jrvObEPjW0+YRdEHy2xcJNF7vX9E8LwFHK9YYuC/qAiMU5nYKxW1vzYALntTG2cjYFtjz3CDsBsRZQY712dFYVPXdJCvV7W2yMnOPl34bueOg/yatoxV926npZkWBIKX9yHb63OoPjJbn+kxWCAGqo7cRVrJXhR7OEQ3Pvl3CfNw64Mm4lCWADe7RHdQVva74sS/vua3kstzGoE+lRNmWguQZeTCQcuZ+cFWN1bLK7mCqThEFI9MHWc/CWaWxp+7Cpl2+ebpus/4=");

            // samplerExternalOES only samples textures bound through OES_EGL_image_external, so
            // renaming it to sampler2D lets the same source read an ordinary 2D texture. The
            // pattern has no regex metacharacters, so replaceAll acts as a plain text replace.
            mir = mir.replaceAll("samplerExternalOES", "sampler2D");

            setFragmentShader(mir);

        } catch (Exception e) {
            // If the lookup or decryption throws, the trace is printed and setFragmentShader is
            // skipped, so this constructor sets no fragment shader of its own.
            e.printStackTrace();
        }


    }

    // 上传 Uniform 值
    @Override
    protected void onPreDraw() {
        // Base pre-draw work runs first, ahead of this filter's own uniform uploads.
        super.onPreDraw();

        // 脉冲相位，每 1.5 秒循环一次
        offset = Math.abs(System.currentTimeMillis() % 1500) / 400f;

        // offset is the millisecond remainder over 1500 divided by 400, so it climbs from 0 to
        // 1499/400 = 3.7475. offset2 is 1.05 at offset 0, dips to 1.0 at offset 0.5 and rises to
        // about 1.325 at the end of the cycle. For example, a remainder of 600 gives offset 1.5
        // and offset2 = 1 + 1.0/10 = 1.1.
        offset2 = 1f + (Math.abs(0.5f - offset) / 10f);

        // Called once per frame, after the pulse values are computed and before they are uploaded.
        WideStripeGenerator.generateStripes();

        // effectType goes to the shader's type uniform and the inherited filterType to filterType;
        // both are ints, matching glUniform1i.
        GLES20.glUniform1i(typeLocation, effectType);

        GLES20.glUniform1i(filterTypeLocation, filterType);

        // Each float goes to its own location, so the order of these uploads does not matter to
        // GL.
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    /**
     * Adds no cleanup of its own; uniform locations are plain ints tied to the program and need no
     * release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Lookups need a linked programId, and the strings must match the shader's uniform names
        // exactly, including the lowercase scalex and scaley.
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");

        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");

        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");
    }

    /**
     * Selector sent as the type uniform on each frame; because it is package-private and not
     * final, it can be changed before a draw to send another value.
     */
    int effectType = 8;


}
