/*
 * Runs a shader pass whose fragment program is decrypted at construction and whose animation moves
 * forward a fixed step on every draw. The constructor installs a pass-through vertex shader and
 * the decrypted fragment source. onInitialized then looks up six uniform locations in the program,
 * and onPreDraw uses them each frame to send the type, the inherited filterType, two scale
 * factors, the advancing offset and a pulse value derived from it. Offset lives in a field, so the
 * animation depends on how many frames have been drawn, not on elapsed time.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import render.core.engine.pipeline.BaseShaderFilter;

public class PulseStepFilter extends BaseShaderFilter {
    /**
     * Sent unchanged to the shader's int uniform "type" on every frame; unlike the float state
     * below, it is package-visible.
     */
    int type =8;
    /**
     * These locations stay 0 until onInitialized fills them, and onPreDraw reads them, so it
     * relies on the base class initializing before the first draw.
     */
    private int typeLocation;
    private int filterTypeLocation;

    private int scaleXLocation;
    private int scaleYLocation;

    private int offsetLocation;
    private int offset2Location;

    /**
     * offset is advanced before its first use, so the first frame sends 0.05; pulse is recomputed
     * every frame, so its starting 0 is never sent.
     */
    private float offset=0.0f;
    private float pulse=0.0f;
    /**
     * Nothing in this class changes these, so the shader always receives 1.0 for both scales.
     */
    private float scaleX=1.0f,scaleY=1.0f;

    public PulseStepFilter(Context c) {
        // Passes each vertex position through unchanged and hands the xy of the texture coordinate
        // to the fragment shader as vTextureCoord.
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");

        // The replaceAll turns every samplerExternalOES in the decrypted source into sampler2D, so
        // the program samples an ordinary 2D texture. If decryption throws, the exception is only
        // printed and setFragmentShader is not reached, so construction still completes without
        // this class's fragment source.
        try {
            // the fragment shader is stored encrypted
            setFragmentShader(CipherUtils.decrypt(new Secrets().getEncData("com.example.filters"),
                    "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6FxcC8VGwqcJoFuK03NmaD4o0zO4AnLlMW248l6U0VZXbbLHQek9E7FZgrXsZk+Z4eqIjJWPCYExGEa3jZv37kJt+vqqFbm5yFhII1iCm3HsbgEPTxR69h9Pe3NCvRQeg4vMbIgkBjdRTxpPlpGY/bru6dphx7JwxgT4e4GQA3kev2Ntm5ARllJwT6hvt4A5+0vb8Yc48cR7L+oPlmjWDCADKo8kmToWwgfgwYyx+YiC4DAhPS92lYwy6FiOteLtN/hXZmEX8A4iShRtjcg2z8dHVwx9qXqp+Af9riwJgDRfQDmHUVwVPnycmWaTF9h0o8myJ5Ju9rMQjj9BIMlvT1/E/DVy+0qJkLsVpQapHsvwOdT1RjAMIV15h7NoOClPwnqZl24BXdrRHaBDpEUHMgbH0zAXqwQN9Vqoy2YUEOoew2kT9ve4lsUPLmYUm/HpqB5jMBQJ71yj6m5+IvfgR/I26tPrmbGncTxc1kNgS/Nsg6ktm4sXSBji5QDYRUGoDZR45JdlEi8WJ8FXgBf8AUmIBZVuC1bdw9gxEZ21IdVeVK6uhHX+C1W+Fwcq81rzA05wuP6L1I2g4sF4w7DMkJ7QI4eyfz1fq4GBq0BWNED4jYYw4AJOeIem+xCO1gJcyUmndOgkUWQ9sXeSmxJNMAhTOcWVd3pfriajBFl3TQ5yRTdecAdNPm5Eu0GjhCvqzQPsdEybYLYL4VIgiGiihqrpTKuMxYk9G1acCfw0lL47ny5TOXdgKSrb+oxMI90z5M9k6zQ32lO3OzVlmtqNxY/JG3H109qIcUM/UiDi3Ovl4C1c9GH4QNSUnP5dYcJy2Frsw516QEiQfTkIQjEw7oUQjG2fO741+gGI2d4EndoM/s+pWznXrDgaVZGpY3eRoIwhH16mRK+OClxoon0hL5cn6xb+iccZJTLlNY8PK8B14s5jXiUroQ2wVydGQjZHSuvLNoVXUfUkCYgbUJSmoeeM4Eu2AS/NP3svjpbjLfcA1GnCYlAxGvdcYS5qaHK5GZfIC4xa3935D+PzCy/2hjo42A4zrCVAkrzpAP/bh5VbqHuxucCzRa3nd3+izSYjOsWm8xCgnji7p1ful4EH9qV1+i+IgQWtKlNxapdLpaZyksR4dusW2KQ4FGzrvTmoN8fnuMwPisbekGfJ1xP9mIdlOTv5HdNK+JDLqmOnkZl6zXe3VF3nweEPEF9VaiZFuW6a5PU6/G/7aJUwaN9VE72/0cJ5dAgQcqtDPKURNP4KQIlISgecUSt3U6x9AJnQXzmaNaUuLv2+pjOpGi9VA3wu0Ldiz/Zeog/OYFTJ9zttaKqN5zCjLz9XxRKxZOudf+585U3uL+Y3ZgX+8U3D1ZeBm8zCWkHuv3b6SBNrx+fgi3snplj+9KMS8cY7oVHvH5zwD5O0cC9TfU6TW1NGjM/ahgjR5LRSqB5vn1VcFg3QDV3+LgAxD4bFfkEMKvhEo1u0z579xfXi8cvkU/VuLhFs28RVl/yahcHStMBOA1/0Ydii8pze5b5uQjdWs7xz9Izv5tLqKUC2e28EHGWgVtTBPjg1i9gM2clKqhkwApoYCHJw55tEauNnbdBufyKxJHvUHPiwUkp7LrQlZFZ+TWjLdJbIwOxHc4kh019vjb+UrIZowUXxW/f49kGHlZvEQz3d5kj+61mFjGWTuSXdspgOJXMnvXWnukgsdem3KMeeIiXFGcaWjeSSw+fXb9/YK+Gd8ex5Au/fmBf6NTaLrDaNqvK/Kl93Z2bBzkpyor+XhUQTbdCDwaQqNAb1JsuzfZla1/yFNQkNt+N+R2+CEYrb2ksluNm+/ReS/HAfms1YX3dsxsKYClL0G53hgF2G94bdZ82HPBGdWFwRUmE1VCFeOH0IoUPreWVaq2BUNwAVac1PCyAQYYyq78fbCAoG0UPvjA5k+ZyBBedtXsJudEa9kiRij4XfFj918hBydUQt85EtBAEQ1YNO9SNO5XxF+bBRdKp05lCAB021WkenvYsLLJt9ohf71QKSTMKCwYO3gyoOcONfKA/HAsVvwmgWxzd6BquVbH178HAmKsI8MEBV+c5Rpn3Z4hrq5DoVECImIZnZZhk/2fborCZgPeXJKEPWXH4tp80ldzzetsZlg0J4LBt7Z6bcGuW/A5o0JYNvF0Mh2tJfuBSiuxYvcXj5+92rOTNUBEDtDGYqI6Tb3bCrlBwpPjCjA5IUX+GzqG4ri1pCkXPX/eIqcMDUa+0xBaiJKkZKtr7p8Wfc6Jpf5sZUYMCSEgJx+toJbwK5aJOVhYlYg1r1IXhBwi0mbt/LX/aZR5I1J5gD/TTCbMEKCgTuWQAAgZcVAMb4ktaZvqMqySACr/DXAyMFW29El+VclfpjPdmA9YYC8X1npL1WJtPJFuCJG0gu3fuAnWeIORred5RS8WuuJ6d+1yVnVC9No0MZPuoVoqyhlNVUJINB8TNiLW8ahZ2Ntj0ILh8burATSPUqcYwuhGBPoGv8FLq5H41giH3utJm6JNNXVtEHpoM5f4S44iAo73y4vJbknU2qJgAFtW/7k1b9jWYu+wjwZgoWtV1C6C1+mporrCX2EkPr5C+87lTyDLlkx2P6oIj2qYXsBjFdcvnTEsQiC2lDK9tj0x0HHPb2LvwZTAY6F3oxWhfSTveeUcr5sc5XYCWfpBUTQeqW+oolmA04of0bX6pSm2ht3dqetse9E60CqnZQc0rZhEB1EbkioUrRnHzcSKUtGSa4Le8OTikt8/RsGoj2anNmYcc0syOlJVc1fV7jqNaPQKbU7jhl0Qzk0YnG0wE9Ndzw7/IwkhP2DSkWJOn3Pm5W5PBis1FUM2+JDLrd0Qr3JGXnhEKj9P2yhyb3oJjNqGW9RxJrgKv2iev3CFJOGoZnpVAVaa9Awt9T5amQIgKzRRwOZOxy8mhhvDmcHI5VTzoSVYRTAUXThLytt5IXIkHXLszFu5iO/A6OoNWFgpOWNo/E11yqR4mxfJ9T3VuTWj43Zu/c6v5R70ofaD9svThiDm1SHBqhJTtjYfFH3luHW7f3XjREjJACMTMbCDlWo7Wvul76bxLv4a7S7DmhTy8naFHzeJLQlbhWYd8=")
                    .replaceAll("samplerExternalOES", "sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // Each frame adds 0.05 with no wrap or cap, so offset is about 0.5 after 10 frames and
        // about 1.0 after 20, and it keeps rising. Traced through the pulse formula below, offset
        // 0.05 gives 1.045, 0.5 gives the minimum 1.0, 1.0 gives 1.05 and 3.0 gives 1.25.
        offset=(float)(offset+0.05);
        // pulse grows as the offset moves away from 0.5
        pulse= Math.abs(0.5f-offset)/(10.0f)+1.0f;
        WideStripeGenerator.generateStripes();
        // glUniform* writes into the program currently in use, so these calls depend on this
        // filter's program being bound when onPreDraw runs.
        GLES20.glUniform1i(typeLocation, type);
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);

        // The shader's "offset" gets the accumulated step value, while "offset2" gets the pulse
        // value, not a second offset.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, pulse);

    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; the uniform locations are plain ints and need no
        // release here.
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // The lookups follow super.onInitialized so that programId is read only after the base
        // class has run its initialization.
        super.onInitialized();
        // These names must match the fragment shader's uniforms exactly, including the lowercase
        // "scalex" and "scaley". A mismatch returns -1, and the value set in onPreDraw is then
        // dropped without any error.
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");

        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");

    }
}
