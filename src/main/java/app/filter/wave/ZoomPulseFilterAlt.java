/*
 * Draws a texture through a fragment shader that is decrypted at construction, animating it with
 * uniforms derived from the system clock on every frame. The constructor sets a vertex shader that
 * only passes data through, plus the decrypted fragment source. onInitialized caches the uniform
 * locations from the linked program, and onPreDraw computes two pulse values and uploads them with
 * the fixed type, filter type and scale values. The cached locations have to be filled before
 * onPreDraw uploads anything.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import render.core.engine.pipeline.BaseShaderFilter;

public class ZoomPulseFilterAlt extends BaseShaderFilter {

    /**
     * Handles for the shader's uniforms, filled in onInitialized; a name the shader lacks yields
     * -1, and uploads to -1 are ignored by GL.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;

    /**
     * Recomputed at the top of each onPreDraw, so the initial zeros never reach the shader.
     */
    private float offset = 0f;
    private float offset2 = 0f;

    /**
     * No code in this class assigns the scales again, so both uniforms stay at 1.
     */
    private float scaleX = 1f;

    private float scaleY = 1f;

    /**
     * Positions reach the rasterizer unchanged and only the xy of each texture coordinate is
     * passed on, so the fragment shader alone decides the effect.
     */
    public ZoomPulseFilterAlt(Context context) {
        // 默认顶点坐标，不需要改动
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");

        try {
            Secrets s = new Secrets();

            // 解密片元着色器源码
            String enc = s.getEncData("app.example.echomirror.maker");
            // The result of CipherUtils.decrypt, given the getEncData value and the inline string,
            // is the fragment shader text. The chained replace turns samplerExternalOES into
            // sampler2D so the shader samples a regular 2D texture instead of an OES external one.
            String mir = CipherUtils.decrypt(enc, "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0RAUGi7UCFwGqsj7o9Lcx+OuvxAXB+ege72sXfCfRED2fyVMdRZQMpLuKUMDVOnXwqPQT77CvTrqb+HMGZH/zC8Thg38efpg+GqgErY11k9V804mdYrXIh7GxHSM2Tf8omCS/RzTq7CW669zuslOspMUFMLBsSjqIYYAmSJcMRLO0UiGQ4XDya7aujXSA7dT3D9xfX2tKpb5EUJmU+kel/XVYF5RxAaNNo9X/NLRswOBaSRPk/OExHGV9nW1dDj6so1rozDruAwz5Kl8vtzNk9ZRh85hO/rAExf0S7OlLOiBdvkoBxTCvKK+dkF6+GMYNdf+uWt4YZfels4QCZYyhystIQbxJOVnosnzr5jm93uRKY4gtDmWZP47Z3QCi8XeMZVRuoKHXEXUcGpuzipndPcPTDt89t2H4Dx+d3SDnk91Bl6EHwFJc2lnyRfjbYuduZ+lH4OFykREQoX5WCSyZvPAwKIC6tatS+dkWxhAQEq1H3BtYg2RByJewXr62v4RtExh7rAJnkKtxWisttdbp2bhIW4w+mNiMctFphWI3ljrU1hT8hTqRb3W9rsNFeqqIr7iiFjwX7z5KZjqRvS2aalVH+GlQC65/KD373IlyisJSwbXyCGWEn5tWOFdP2lLr2j3sq8Fakq5GSEdKYWCcT26R8KZLfTS4rj+5bLis4EWGyY/6AZiDo2z13xdj8lgQHmFYb7TdkXkjIELMvyp9s8F0/yJCtr07ef0WB5Bunav+w1r9OFWKL08x5sPvSKFvo7UsZJTZTFxROP+gCzaCehBoN44PVpzx8heCvyTZe2etHwIjsPI+LLD4oZfB8yNXbE2Yi6pM98XoKiKc+GAsQLUi2ErnI0Q2vrjrr/SiSxS8hTjRrj42/WaVoW8b37bhpHdfXdr9Wh4OG3XbYaFIjZtvhS/125ovgEQUy+v51cFawkZfpieeNe55zUmtFNyCiD19kx4cka+v3slZjtnXKSfjTs6oK85CmTwYleOcWwtB+8CJAmaZtbUJ2Ak+Zr0Xv5aCvbzg5kARcEnuo9Ew624+V4r66e9IVMp98PEvxXpafIMpyfSfkPj25tC9yYXYoUyedn4Zb4iM2oD6FJvx50z65StwgSho2xLsyaH7pr7E0xd+cr0NxbdeMF4AI/ntbi3kjD89axpKMzewPJKH7yfE8jfOxjjwTJNbcjC96T2sxCZvcIfxQjGDrP1Tnt/oeZM0jpyqY6r1tc65tGcD0FV5QfRmGv9p5dGmB1RiYQX5E6q2+NHWdFYJ+arcV6j8owUMy5FEukPOIH/K2Bz724gTGfYrkixO45rZXJFWOdG/xZlte8eUCPbZVqn/SPILBir3BP9QEnmiB6N9LIMzOpSlVlcN5zPrW9l3bfM5CXND+fq5pQ409z3znOBMNe1o83uE8tVdwqvUaVY+4UJvDvnBqFwT8uta5pmvcks8/pOJPmw9x+v6lGJTjisKXzZdPvCpBhhln+Pt33b9HgiEUSngAWOXLDKDYzzfxa4sgh8TJ+l0VvfFEXwi3g+F8CD2A1LnpkHQpG/lbimolMJMfivx9ytkZRkvLoFNEfFjQuOXvKuQzkTsJX7Ikfy93wKZQABp6QPZSrMEmcKNXNkHoxCdsTJJcmkt2MLemGgrDxVgQ6s/pEgKFAlMe/9Ha5CjWFzs3Zcao6qX8CfyWPLpHQXnb2U6VErFggYNIZmBThcL2E40c3V3VxoGw1nwcnpb9WbVMznIE35ug0S9hBvpnN4FUJxosU5qUFmW7CWd3vK6I4xhy97epWvg7K0zMSBAJ60XWApb+bkeDVVRkLlHKVn58IwHhXnOah3ybB+Cli/wMHEBjvl3PkeKchcYMb7KeIjpAWfvhec+eaDSVpzYuzLHzhdHWwk4hCSjnJSZopuZ6u9PLV+rmuqcnG6c3+k6UZYQ8VbWkgGMQ9EmT/BclvcM7MgKvFghjRTsff3PaXVNnbYIJY8R6tf7CFc8tA3Lsmrb3MwU7i1bb6jRAcM5wGnnA3aGqsDVx2aao+0z6x+WOo5eKciU00jVi0poiQv0yL9FI+uEbcyoHHCB/PqZaGGvGSYnSY7pFnVU+kMtKTXp8bhOd31Sr+BNNdGMFQx1N2UU3zIvdy9XAXEZXGzahdldtcwSxhn/3eZc3SYEs8rHbgEjfgHqMpvaQC/mKDx8+BOBrxhfQPeEIJvhnieB5Ks09cbG/o9o6/WWkbouXRQj8LG9sWBf4bGCOZelhyl9XRFqfpuevumZQ2O8VCp6oyhkd4/ndruDPWuwU+F+T/rbt9S+Kd1eflRb0Eqz3rkgcQpfVNNnnxPAtp1ppaH5fGEvzDXSNrkaILSNl5UNFBRAKOF7ggYi0ABPlLgfUCxbMniG0z6i9Lrizmgj1/wvGkanDmQwFh66yCkazr4tx0B9v9+Cj/0iVSbgCZA8/4W+2rombd4+Pg4NdVAmIrotwqipj9yS7j0H8TazC+EqxCwRQ5BLhwMdXDZPJ8h+U6djhFUVrG/MbxaX+Zs7sLSzJaHtzHYPNxWClx4sJFb56L4da6QSpKbJiEEaXOVwpQ4YKkmoJfGzUMJMCXk2xevZ5aAa0lqB3Ubba+lCDXVnDqw+bUT/Vo/tZoo21U3V9CE6XYw7hsM/IlG42f7TaDhic4PqqWJyQ9zWjkFnrIGdnoIqtgC+8rG5gI6d99Hb2WB7r9tgeOrjXZmdjuDs7ovL8LuDIIwTb+r3+nZfUCrmAsBf8nYlKH1ii50oQcP1qfDvBELE9Wn3s9qxEfpMcQP1QrsTxkr1WA8tuMuGaRiz8jEzrtwL0X9LdjjJ55XpC/5jNvjPlAbB/s2Ktf6vbjQW1DmqoqTrXDH42OME/wyi/GCAfNCjA82p3FhF5TTmxq4qY6Bcczekh2bDiFxCGavMP7ZWQftS5DrC5B/WZZHhpsLYYCo0qB9rYCy8qunkul3xKiDiFHTjrAnqvNKxCwBcGSpA87/5hGdMurIewd5PZtIn82rA512yg1X1d5oFEabP0Yy/LcKzexY8aZPbErt1B272/purWvD5BXsomqcOKI/OvK3k9suIe+IrNquZI8q6IJQKeBrWiQ61AgotwdKDUONPTAmsQMKoq2nwPDSCPiQudWcx+ZImZe7Cukw8yyR1+KzWAueo50vB8xD65VkayciCqKsvzKfWGoGna0gq7uq6Z7AdJS/JPP0FXjlAgwagnFtGGxGiqhtFQUCqMVDvSQPQ0dGkHe9Fly4ty93Aa4BKemzSUzeLU0tJsMHYZ0JB4=")
                    .replaceAll("samplerExternalOES", "sampler2D");

            setFragmentShader(mir);

        } catch (Exception e) {
            // Any failure in lookup or decryption is only printed; setFragmentShader is then never
            // reached in this constructor.
            e.printStackTrace();
        }


    }

    // 上传 Uniform 值
    @Override
    protected void onPreDraw() {
        // The parent's pre-draw step runs before this class writes its uniforms.
        super.onPreDraw();

        // 脉冲相位，每 1.5 秒循环一次
        offset = Math.abs(System.currentTimeMillis() % 1500) / 400f;

        // With the remainder r = millis % 1500, offset = r / 400 ranges from 0 up to 3.7475. Then
        // offset2 = 1 + |0.5 - offset| / 10. For example, r = 200 gives offset 0.5 and offset2
        // 1.0, while r = 1000 gives offset 2.5 and offset2 1.2.
        offset2 = 1f + (Math.abs(0.5f - offset) / 10f);

        // Runs every frame between the pulse calculation and the uniform uploads.
        WideStripeGenerator.generateStripes();

        // Integer uniforms: effectType feeds type, and the inherited filterType feeds filterType.
        GLES20.glUniform1i(typeLocation, effectType);

        GLES20.glUniform1i(filterTypeLocation, filterType);

        // Scale and pulse values go to separate locations, so their upload order has no effect.
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    /**
     * Only delegates to the base teardown; the cached locations are ints and own no GL object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // Runs after the base setup so that programId refers to the linked program; the looked-up
        // names must match the shader text exactly.
        super.onInitialized();
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");

        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");

        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");
    }

    /**
     * Int value uploaded to the type uniform on every frame; it is mutable from the same package.
     */
    int effectType = 8;


}
