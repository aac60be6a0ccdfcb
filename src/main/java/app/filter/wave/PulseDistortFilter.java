/*
 * Animates a full-screen distortion by feeding a frame-stepped offset to a fragment shader. The
 * constructor installs a pass-through vertex shader and a fragment shader returned by
 * CipherUtils.decrypt. onInitialized looks up six uniform locations in the linked program.
 * onPreDraw then advances the offset by a fixed step each frame and uploads it along with the
 * other uniforms, so the animation speed follows the frame count rather than wall-clock time.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import render.core.engine.pipeline.BaseShaderFilter;

public class PulseDistortFilter extends BaseShaderFilter
{

    /**
     * Sent unchanged as the shader's type uniform every frame; it is package-private, so code in
     * this package can change it between draws.
     */
    int type = 8;
    /**
     * Grows by 0.05 on each onPreDraw call and is never reset or wrapped, so it keeps rising for
     * the life of the filter.
     */
    private float offset = 0.0f;
    /**
     * Recomputed from offset in onPreDraw, so this initial value is overwritten on the first
     * frame.
     */
    private float offset2 = 0.0f;
    /**
     * Both scales stay at 1.0 in this class but are still uploaded each frame as scalex and
     * scaley.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Uniform locations filled in onInitialized; a name the program lacks yields -1, and GLES
     * silently ignores glUniform calls on location -1.
     */
    private int typeLocation;
    private int filterTypeLocation;

    private int offsetLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offset2Location;


    public PulseDistortFilter(Context context)
    {
        // Passes positions through unchanged and forwards only the xy of the texture coordinate to
        // the fragment stage.
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");
        try
        {
            // The fragment shader is stored encrypted and is switched to a plain 2D sampler
            String encData = new Secrets().getEncData("com.example.app");
            // decrypt combines the value from Secrets with this fixed string; any exception it
            // throws lands in the catch below.
            String str_decrypted = CipherUtils.decrypt(encData,"MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6FxcC8VGwqcJoFuK03NmaD4o0zO4AnLlMW248l6U0VZXbbLHQek9E7FZgrXsZk+Z4eqIjJWPCYExGEa3jZv37kJt+vqqFbm5yFhII1iCm3HsbgEPTxR69h9Pe3NCvRQeg4vMbIgkBjdRTxpPlpGY/bru6dphx7JwxgT4e4GQA3keKac54c3FmJNsp0repyzZvQ5QmndGo0jC9ndXT8+BNMTOIhdcZpsv2oC4Tf9wauGHDCAmfTHjJAS03qnipRnlydqMf6XGGhHcMbcV2Ebdnp5NzxsfpJjbv+CEWXWWbvQVZvHiZqhXeD9BLWVWQPL26T6qSuB/E4E3pCF+fMyG3K58KgQ6wF9eZJk5xrltBHwqqrDyKE7ex3pubIqaff/WXfK4EvXmMfBQbi4N0lt6o1ZYpsXm1f/2U6X3hlq9zrI4i4wVXT84bYuRuW5lMFRO3lzr4ENtFqYbxdFHU7ene9GlrYNGdPA57YvpfVLaV5S6sR9NEe/ir7nzsQk7KfEEHdSPLheAUf3riis35I+6AMX043weoxXfafPpUMABD/qlEKCCvDcTPEUaJJ3X7K8MjR73h1ua9jKQMnwGowj3xqaHdXYH7qYgCLEQYu9NvYMA5SCPL9e7dBeEwv7vmfK7CfeH95g9wAUdxoafmdD5EjPRlsL4VlrX1PtMoYaOuDiDWZ/XPAK6Jd1+QIg50AzQsk53VFlQ8X2SMve5ecGc0iDgxY0tZE2jZx4pFtFQwuuNmoZMoVYCUKvD+fjaaudqPwvkzwwYQTfuVOBjAhUji7MqgCKr0DKMwpvxpHGnZjyi6FubtRXJXBUqY5wsdfu/DGrF4eVRhU4xp8LnNmsAszU3a2/yF4xffZ89bVkKNvKY0F8sJVZj1cPyLUyJPXwXjCUvxLeMJ9QE+u78PpMrDL79aefqnd8RE6S7qdrGfj6c7rZMkc2j4nVvudAfjmvtL/6igD8LjY4ahGm5ZylrzgXQ5eSR4DTVujbchHzPRkzcq3Wh5cWs7hQW7VGN3/iAInUU3giHyKl3PslVkccWyeGFs9adVtf1755c3L2FWnRxS1IzEGUjUVSweTnBwLgCtbZyqIVds8DvFjSSlFErDLezdmvPV/XZ9ny2t90rOA8jz7R6hrP8EFqGYJNlfXo0U7UYgPYSBbL6ZMKPeda1tNp3LMX6BzjR4c/etHDpQkdy2HQAZkUMq4KjR9l28aaCMNtWDGE06v/xzaiPcs3i1rWz0GQm7h36+S0g+OJZY5RkqNAbokAqTrLj88TAy82MUNZ9iRg5D9g9V+B0S0Tsy3s0seRInxmQEayWMGMBTob67IFsC8Op13dDyjdmQadgG18BvAW4OlM2WIgLy4phLyAcrkPqlDteU+uHRMsEMPw8xhDZ0s+Btdpbg2kJFVFms7X3IPDoxekVQ1ZdZM6Tm54QrRsP16nzhiERDiDwwTUZN2Nqs6UNj0FYln/1rbJT5ofyjD0qnpYv7/69OO0QFyEwyRw0r4A/mVvY2WeXhb14tCXN0RGIhs7ESCxCU2/RyD6drTEGFGWYc7dYA+BY7qLnAxCKVyCAdZNUpdmKo7HcLEKYd/5/IsP7umk22laaSKcNNioMNGbCXB/kHS89foopmcD0GFm5s3ZcS/5DmvWH7qgXFjxpQa9V2VBh+NgJYfVp6hbSFQH8djLl+JtSGfARzpxz8fTBZ9OlBAVXAW8pO+dHmxMr1ROP6oQVzJgT+FnhCY+zW6Y+eoeKFp3IVJUcx9K18qZjktlSq6OyRF9MofLKvvwxuaaafvdeM0+bTtvcz9D5bdKxKVcp7ToEHI1Itz68XY1I2hZBImwz33Zd0zUskOWNM3eoqgfhwiJl5arKLZJDFAOWi7DRfqcgcQ98eRO/Uqzw97QXzoAuRD2rUtRyt3leTas5sJoWJ2Wqyky4KU8VB/Eh+0uKPZWJ3TRtwlx9EjF8Swq922g8UNTihF7FbpsZNP3jrb4WXfHCpA8kPYWeke3C7NWefWPKTgfVE6NIfxydNZ5l9AztDsZb41oNaCUzdvIgsTDe1guzpnkN7s04r+5q3leemgWdaFH4vNauC1jfAI4JRy3Arr45nC2lgeiJB5Vnx528bLilzeBLmA+5TmovNk8pvMHTCiUwZM0jsFm+wo5P3bZleHPp46L4SBU9NnWyTHhVhuqSfptnfgre5AA5WQ7QvNCFRHsE/XhlCJnF5O0s4fkAsZWqYCuBdqPvYW+3irSAtvq0m8pTlBszeonT0JSOV1axHuh3aBnnVhjkgiKSTkbR+vlnnXAosbz5b7MUcnxOBgqsmgmuCfHbJEeYcSE2HDcuDDZi1NPF4YiyMFGQRm4fcC3OLHozv4v7rLBScO5e/a2VKdsmTgUOaA4FaYwjm+uJJLFvIYRUUqm0+8tCQLimIcdKbY/a+7ea1HjEJwKE29cPIxbNr0/M7DtxrHB4v3JUxee9G/hVHM9CTPdLqFOAcQSck11QZ0DWeiYzBLXIIhC78n6CBfpBpJn8aR47wFGTl0bm/hkOT0S8LFirkV03sEiEI2H/Z+uYaaogLVMSK/9V35nPciCmCx3AlfhFWDju/rx+AsxrPQEAu2KcHkzLFTqa");
            // Swaps the external-texture sampler type so the shader samples an ordinary
            // GL_TEXTURE_2D input; the pattern has no regex metacharacters, so it matches
            // literally.
            str_decrypted = str_decrypted.replaceAll("samplerExternalOES", "sampler2D");
                    setFragmentShader(str_decrypted);
        }
        catch (Exception e)
        {
            // Only the stack trace is printed, and this constructor then sets no fragment shader,
            // yet the object is still constructed.
            e.printStackTrace();
        }
    }


    /**
     * Runs once per frame, so at 60 fps offset rises by 3.0 per second. Traced: offset 0.05 gives
     * offset2 = 0.45/10 + 1 = 1.045; offset 0.5 (tenth frame) gives 1.0; offset 5.0 (hundredth
     * frame) gives 1.45, so offset2 dips to 1.0 once and then climbs without bound.
     */
    @Override
    protected void onPreDraw()
    {
        super.onPreDraw();
        // The sum is computed in double and narrowed back to float.
        this.offset = (float) (this.offset + 0.05d);
        this.offset2 = (Math.abs(0.5f - this.offset) / 10.0f) + 1.0f;
        WideStripeGenerator.generateStripes();
        // glUniform calls write to whichever program is current in GL, so they depend on this
        // filter's program being in use when onPreDraw runs.
        GLES20.glUniform1i(this.typeLocation, this.type);
        // filterType is a static field of BaseShaderFilter, so one value is shared by every filter
        // instance.
        GLES20.glUniform1i(this.filterTypeLocation, BaseShaderFilter.filterType);
        GLES20.glUniform1f(this.scaleXLocation, this.scaleX);
        GLES20.glUniform1f(this.scaleYLocation, this.scaleY);
        GLES20.glUniform1f(this.offsetLocation, this.offset);
        GLES20.glUniform1f(this.offset2Location, this.offset2);
    }


    /**
     * Adds nothing to the base class cleanup.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Reads all six locations once from programId. It must run before onPreDraw, because until
     * then every location field holds 0 and the uploads would target location 0.
     */
    @Override
    protected void onInitialized()
    {
        super.onInitialized();
        this.typeLocation = GLES20.glGetUniformLocation(this.programId, "type");
        this.filterTypeLocation = GLES20.glGetUniformLocation(this.programId, "filterType");
        // The shader-side names are lowercase scalex and scaley, unlike the Java fields.
        this.scaleXLocation = GLES20.glGetUniformLocation(this.programId, "scalex");
        this.scaleYLocation = GLES20.glGetUniformLocation(this.programId, "scaley");
        this.offsetLocation = GLES20.glGetUniformLocation(this.programId, "offset");
        this.offset2Location = GLES20.glGetUniformLocation(this.programId, "offset2");
    }


}
