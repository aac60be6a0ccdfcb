/*
 * Renders a full-screen textured pass whose fragment shader is decrypted in the constructor and
 * whose uniforms are animated on every drawn frame. The constructor installs a pass-through vertex
 * shader and the decrypted fragment source. onInitialized then looks up six uniform locations in
 * the linked program, and onPreDraw advances the offset animation and uploads all six values.
 * onInitialized must run before onPreDraw, because the location fields are only filled there. The
 * offset state lives in the instance, so each draw continues the animation from where the previous
 * one stopped.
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
public class TypedOffsetFilter extends BaseShaderFilter {
    /**
     * Each location is found by name in onInitialized. A name missing from the decrypted shader
     * yields -1, and GL ignores uploads to location -1, so that uniform is simply never set.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;
    /**
     * Animation phase: it starts at 0, grows by 0.05 per drawn frame, and this class never resets
     * or wraps it.
     */
    private float offset = 0;
    /**
     * Recomputed from offset before each upload, so its initial 0 never reaches the shader.
     */
    private float offset2 = 0;
    /**
     * Sent as the shader's "scalex" and "scaley" uniforms; nothing in this class changes them from
     * 1.0.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Sent as the integer uniform "type". It is package-private, so classes in this package can
     * pick a mode before drawing.
     */
    int type = 8;

    public TypedOffsetFilter(Context context) {
        super();
        // Pass-through stage: positions go straight to gl_Position, and only the xy of the texture
        // coordinate is forwarded.
        final String VERTEX_SHADER = "" +
                "attribute lowp vec4 aPosition;\n" +
                "attribute lowp vec4 aTextureCoord;\n" +
                "varying lowp vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "gl_Position = aPosition;\n" +
                "vTextureCoord = aTextureCoord.xy;\n" +
                "}\n";
        setVertexShader(VERTEX_SHADER);
        // If the key lookup or decryption throws, the error is only printed. The constructor still
        // completes, but this class then sets no fragment shader.
        try {
            Secrets secrets = new Secrets();
            // Lookup key for Secrets.getEncData, whose result is the first argument to
            // CipherUtils.decrypt alongside the embedded ciphertext.
            String key = "app.sample.echomirror.maker";
            // Fragment shader is stored encrypted; decrypt it and adapt it to a regular 2D sampler
            setFragmentShader(CipherUtils.decrypt(secrets.getEncData(key),"MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tQAZgrJcPFuPeerKKHsDTxw+QH2+xgpbUd5u13ZSh63Fcd1CFMRcVprVksGr1U31KRsQdpipVB3sJP7dfSH9MOMuVfu11cM4v+gtiMeWX7Gci8ColhvdD1tnYB17LUGLWquaifj8MULT/mvsP0WIMY6vmnn2/xJjjCo9MivoioBMgIa8of0e6CbdXkGd1MunT/4/wkYXyGmnohyiedAOuJD7eUg8q8NSKMqA+EgW/HTu4p3W8K07SUrkAOnY2nvqidtyufsj4rm7+ZE9q5Ul7Sv7FZQHC9il4KNvOjrDGfEzUFEY5Zg1nsDAbCFzum7nIfKyqgsG7aSqmW1C+GAdWIjBaK1g+gk/fF0stH8EOo7HScK6H9jLQJpO/RBGubDWyJTEMgslKwyvTb7Y+z0lBcMw1WBMq6JwkI5USbtvTfUqN24NivI1s5cE6PmErQX768c4W3FXIxrYAOck7Q1NVolBmEc+G2vnYzQYMNONoXIo8kBv27mIs+poaRch1qPuFS9hSd6DwfkJXVnP98b1Dz0EPxRXai0bRjZcjYutTMybUkyUJ/lxy8oybn5ZxbzC8k9SLW5dvT9zfM/fDp3GZaHKEGBjcSbxnG2kXUb8u1L3Vq4J9gZiNcVuyIrR5lkG5GO7W1C/0VRHaemyY0NQOoZ4vvmykc3jluVKWTMPmrOiDhu+BlzCGeAonLP+CzhJ9BEBseqOd0QrHNOoWArqdhryOP1waFe5w11NF9Go+Pdgx7P8moR0ijR0lt1tPYd8fPALOMgm/CU/tn9mDQSfhI19n6AuAsu7LmMvmFRnC1wLQtlR+fy5CQhZ+7H+KluMRTbGu4gHmbjzIJrGl21WFU4DTa8Vxe9AV+6jVK1pS2cANWRNQBNa5oOktfPV4L/9cwbgGYcEQBYGA5bh3IGYZDdKVU3mHTZvJh6plMq7wr5NJFjIukWFwzk8ppKC12cOPSaOlscF0PiCv/dTt1aw/y4GiN0OWBFit0cR6FyrT0PJfRT1N92N0UuCNKia07D7D3gvh6QjiB1FONkYTRFz4QPhWtpqbvSCXB22d3A6nDVWH6icqhK3QTI692nh4cqNG4/PRVTTeZcVoTBAAl05xCUGtG0S6DCDanPVByWeml+PIBDmL+7MyfPFVIvRKbnGu3S8Qgk/Rfq5BxbCMYC5eS+hqZTovQHTGlwQUd0Dft2l4YkWJUBH9qtjOkt7kLccErm0pc/Aqr+RoawZLmldT/uz9TH2ck/V0kTH3cLtmF3woVkYnLp0lodMm26jNLcxosF1hKlctWP3rjtx/zjvI6tOvCIXeBtQwBIiM2KJO76lPzbVNOU2GydAQQXFi4ji8amqxY5Bq1MkL/aVp/l0YVPxe2qgqLkMHxoV6PGI9nTk3CSahP4dH5THRbI3s+HebTZKltnqG+QH1TGj/+c3/ILTOcqDy9S1TjgmVVMzS7KMY/cwczbStu2pYGLBFuE8QMH50rkZBPMRBi+ujGv2nr3ez05WC9CCgWYVXd1/v+CGfM/9JYe73nm+XRLok+jcumK8Ufgo+RoBddnK1d5RIluckffLMOtcuc1cWDiFCfumGgY8atbxawdfXZFaQZwnhAkhF4VA+6i+ub49gT81f1yM9qOWe7nCCJsRGwMhp8WCd1zmT0vSsXa91EV38yrsXmGOb2vkS4l4GcFotQzaZ8MkggNiAIl/9iBWi7+Vm6qQPU5/Ewg+cOz6JRxsgge5hwObY5Paeb3Iff8BSfWxIXzbp76W/h+DhwOMRTpGAHXrQt9F/GHLVTqCHBV70h5bEdtrsWqx+tg+GbyoFnZf99LTTOcqsftfX1ILjZ9Cx4JJjg96j1gB+r272KpJ6b8qnWiA8PTQBTBM/+b/7pWCcL+ALPjvQGH45G9pcp221mtF3zLLbm1nuVqGzYsahwjK5Ro3kImDWhm4kMrxxuS0DAc2gfAZvqcbgbezCPC3ZvNmEG0jwiNK1VvKOYSSt0aTygSEq4PykyFxgbhJ/txNdUl3tmBR1ZGQR80edxw4YEGwyCdfT7BQ+p9UuJWiiJW89Xqu0ZmKZlKQ0j3G52qhqH5zYmfugz00qVDtsX4mLgE9rVVYCJfK9bOJwQnU5FTSxCnJuCgaywY2VD3xeTQuQSPdDy4BXtomgev6t6TAdGALa3c7vb/ncVQlVfIzlCuaio86nihY4CsDCcIH2TuI42ao7O9mjZNuHCnFJNA/6ZXZH14i5XrUCcnOgn7DqsZmQZf5qbByJUiLp0+h9ID/zn6zkvtD8gQf/IqhDIxyocDhntX9iS5sX0ICHYZ8yeZ+cBjEk7UwyXo8RDaBFnlTeLoW98qxKo+oBJTIS/9kyqB116wurzCSQutA8gMfILwgAAd7Dlq6A+4lMQiTFbWnC/GW6/RWX515SrMiG75PA4ISfLCLX6Fc35PXgRSZfWirCPC1EWMzi9AnnvQ0SEZ5HZrC4T2ApFyPfHlHmx5Gi1O2SwY+KiiQAsGYTMWq3eWNHXfad7YoYcen08A/anuvk6+u9xZi4lOpDlfNPxtOhBSvwi6kP710MxbFO7MbxMP6Zy5k/m4QgzaRSNdmvyMvEo30wJMQ9ItdcbAl+3hbCqt/yGh4+5zhZyFTLXz9UCqK8CXkGrSNPkCeEBAKB/GLI12sXlInyTXa0ORgiYfzNF4nl7BKq17T1ROoh7YCv8US7RIEYe+1U0K4MEiEaYE/8ZhCH0jP70Odj6e/Bvqmwg8hB8fTEVWwp8/zpw/MAVnoNGVbRBtovCvIp3kw2OXcL6UXfSYZHM6T/KRCYpQ92jY8m5d2pgl/ED8+9/8UjV5ZNuI/8kYrgiikv+f8DTQKPo8Iyp/YAzCvffnPjLc3RE803Nvm2veMxCCqj1vZE5SFf3jfNbYq3j80sJ4ssLTEOxuV3FdoUo++5gftWjeUjwVIyj7vAOOzL79b+vPlD79N4TbZTdnbbunIMNdiGSlK4a34Tl/fi2hnGc74GiamcCSlTp3mXKPtNdQn9FR1d6LXPk71YO9LHnu7bpdQVPu+K3Avl8wICfxliowvFKWbAarrmtISZarmqYVs1OqhJK3br79wUiPW9+Dun8+36yDOKrHnCBlL6TVD0sdmjlnY4lFHhBVarsGA0K8Cwm3Ntbt1H+Tks3nek8IZyfDO6wtZar/LQADv0h65RmCIbu2nkspubvudwJqY8YqQM0yJO6rHffr7hoVn9QsF7JbCt2cxt9nzHEWGxadqDT5/Xn3KRdHAPimPO1YkObo369vkODFn0pH3FEKDJ9VCLXYLpsQwHnKBxcyxe2CayBqZIsD1+ETcWscMIXAIPmFGCLMi8hg3KDPQ5foUxMXXVOlkIky2EQM5Zsulkw0aKquC/drQ/TmLTsw7Q+rczgb3I4JZ2HNKbnF62kJ2RDOOuORXxrT91aC+OcoOm8CB2hIlxThsTheFfBUKm+/7li1iv7pmsaq1jvpOBckMgiR1fEdupvqFdYhqwyfT3ldlhzzcyWsdmyaFtgodQrh9=").replaceAll("samplerExternalOES","sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // The literal 0.05 is a double, and the compound assignment narrows the sum back to float,
        // so offset is about 0.5 after 10 frames.
        offset += 0.05;
         // One plus a tenth of the distance from offset to 0.5. Frame 1 gives |0.5-0.05|/10+1 =
         // 1.045, frame 10 gives 1.0, frame 20 gives 1.05, and after that it rises by 0.005 per
         // frame.
         offset2=  Math.abs(0.5f - offset)/10.0f+1.0f;
        // Static call made once per frame before the uniforms are sent; its result is not used
        // here.
        WideStripeGenerator.generateStripes();
        // glUniform writes to the program currently in use, so these calls must stay after
        // super.onPreDraw(). All six values are re-sent on every frame.
        GLES20.glUniform1i(typeLocation, type);
        // filterType is inherited from BaseShaderFilter rather than held by this class.
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // offset is uploaded after its increment, so the first value the shader sees is 0.05, not
        // 0.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    @Override
    protected void onDestroy() {
        // Holds no GL objects of its own to release, since the location fields are plain ints.
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // The lookups below read programId, so they follow the base initialisation call.
        super.onInitialized();
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        // The shader-side names are lowercase "scalex" and "scaley", unlike the Java fields; a
        // name that differs from the decrypted source yields -1.
        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");
        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");
    }
}
