/*
 * Runs a shader pass with a decrypted fragment program and times its animation from the wall
 * clock. The constructor installs a pass-through vertex shader and the decrypted fragment source,
 * and onInitialized looks up six uniform locations. onPreDraw then recomputes offset and pulse
 * from the current time and sends them along with the type, the inherited filterType and two scale
 * factors. Because offset is derived afresh from System.currentTimeMillis on each frame, the
 * animation speed does not depend on frame rate, and it repeats every 1500 milliseconds.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import render.core.engine.pipeline.BaseShaderFilter;

public class PulseTimeFilter extends BaseShaderFilter {
    /**
     * Sent unchanged to the shader's int uniform "type" on every frame; it is package-visible,
     * while the other state fields are private.
     */
    int type =8;
    /**
     * These stay 0 until onInitialized stores the real locations, which onPreDraw then reuses on
     * every frame.
     */
    private int typeLocation;
    private int filterTypeLocation;

    private int scaleXLocation;
    private int scaleYLocation;

    private int offsetLocation;
    private int offset2Location;

    /**
     * offset is overwritten from the clock at the start of every onPreDraw, so its previous value
     * never feeds into the next frame.
     */
    private float offset=0.0f;
    private float pulse=0.0f;
    /**
     * No code in this class assigns these, so both scale uniforms are always 1.0.
     */
    private float scaleX=1.0f,scaleY=1.0f;

    public PulseTimeFilter(Context c) {
        // Forwards the vertex position as is and passes the texture coordinate's xy on as
        // vTextureCoord.
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");

        // Replacing samplerExternalOES with sampler2D makes the decrypted program read a regular
        // 2D texture. A failure inside the try is printed and swallowed, so setFragmentShader may
        // never run while the object is still created.
        try {
            // the fragment shader is stored encrypted
            setFragmentShader(CipherUtils.decrypt(new Secrets().getEncData("com.example.filters"),
                    "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6GYKTARBZjVD8TX3oM6eL+3hxkOMdG7V73chq12oo+xZuHY5zmb5h6eiX8d7z4YEeT66LJun/mvyCZW/Jqv6dag9rPZSsmOgRTqDolg1UG6fg+4IVCs6wmxTpkK1dgAA9+ESBW4gWhIjHozeHVvsTRkKTapuxV0Wbg7/qYHoccvdxR3f62BFzr5AQw+38yqtZiVmOvMPVfy25anzIqFvVOT7lS+im6cj2XARpGs7EdNJBgBNsV05mR/O2DAr2OFSGqnkCor9kHRNazPErKM3NQ+OgCcebRkPjxTDGQTM1H89PZensJrCZ4EqA8EgDVAA/3UbcdeAtxPyCG//JEABDZLIOcwjitSqTfRK6JjdLW/R257OCa9uS5OzOQiTrBrWuxKS0wCyscaaKh/RT+7O7YQygZ2ZU4MV9GZVdvIIETw8FLxyirM6hB/DpFCsF5WtECt1BOwJP6QikYc+mybLtIglRLNIutrkhYy1SktLbNf+0bcIZlX1yofKB9+DMYvRXE17NEx2eOsaDPyWQAwrw9bM+sNvol8S3LZZRtzi/7ppNTqvSxmDUpO2WnIeCby6ZVooF2tkuEuwvUL0jR5LbmzmTQjUBycCKYXOkk4iK7rJLFE44oyD7OxuEsavDoDVpqm94s0sCr4B6P5t5FMwA6TkSDYgU846vAYjdLfTbBZd0lH7dM/oBBR5lKYE9GboxvnxvU4im2XX14IaVuCpc+keER9h/eZdqmJbvojXCgIRA3aXVxZ39vFRgttNJ1B3gl8k6Zzh6Pb9lMNFEeRkutACgIn3Vl5s1V0onnSaiYMCsl68N/oVhQIq1/Fkc6+C9P5ny5lB7AlWhey5M5upwTDVg7XrI4557gysCQdfJzMRZrQ2oQP/CB2t6uOtqRXlOc6B1fE+FJBOW0pZEs5VyvXuv5V5fC3lDQpYX1PZrNycVx4SDOjNb3utAy9hT5qQHTgbV1yOIIx7ruxL+ihOrv0uX7wRKNImxHFZrcxFa7vE3kOSpbC1GmeRzYOZLTNce7HEtQdNKSOQTPmr/i2Bxi7Ydmw75WiYFZxsQezvmc2iPxdplYqz267w3Gi2dhBAN6Ki361AexJiftpatbtQGPKkVq3ssi3cZOKWVY1St1nggKCvKT4QT9nmRlFoRaZo+714YSdYM9olj1/zBZgw1Zrkt2PQxD0vHFYe0B6hw5ga3ntgZ6G/sfufIZiR3IwGX1HOwjbtoIygvgxom65lsXQoBChDyTPfk3C9lFTUBaU3if9v6jkSwl1+pQBXN0jDHi3g5DnuRYPWnB6aeYjwBFQSE8fCD4WtIc0p18z4qbZyJ8KiPJzkgjt/z6xH7wR1+rGXb3VIvjrNv6557syqo4OiCf90ahRxzksf3xTBxPkYXkP8lGeWVIQyB7zM+/9bF7yuZfwViYegik+25ZtEPwgMBxb94HGR4HoCd0LgeA/FaoQjGQsEnitGn7kfbMMXiMJZBmFEzb0FjHrHTOkF/t6aCXC7442Sz2LP4W1PNbyB7kl7CFWlHdderkovXAMbkQOo+QtHVR0HCNiiA6ow9ECHPwQ/6p6eFt0AXDNWQWwGjZxIuKIM4XdxZ/Ol244mBC5KxYN3CmypRG+DwSfrtJvOuRSX2EgbXa+AKwELd0/PNAm/74F3rF5OVcdappy/rYMQkXNI2ym8JUaMvKaw6c1tUQQTmEfoBXy4md5NDBuUyE/0QvRp6b8uFR1VHalmog8+LW3PpNDudv83zcvqMtRqDZVWYA0ZV0LwBRrq9bXp1oNTaQlPt/yXpgFqfGXe6Eb1NfUoD3jt/K31iAcT1/lX+IlI6VK+465mI6K5fYxfWnXE9kFVnjSI/3NW8cjyJrpBJFAZ/B7O+MRxSyp/YUsp5w1ebMZYLGAr5l/yRD4o6ZhitBog/AblUpaaYM8AE0uBKLagSEbDHVQUhn2xuT86AtdhwwKBPf1i6mNY7c/b5te3C5utmKq4x8Drz2XsaV2uJu+BqRIAe55LVI01hFcNujYPDRL5UMEoUs+qbIA3tM2upI2h12+Y3wEs2bJA+avhce2YXiFgaEaKWyEyYGUtxR2jDDB2sgXJlC84mXq63RTO0ZXB8ukYiRtzPs6AmF2LvnLRftad5dE2xxwsUI/P30UBuV08UMzHrGN+vLTWKQk5FK5gEoj3CQYsdQzu6ihpM0bckKm6HHGMqBdvGP+BKGG43YJd+BkKuLvIaihAjB2uuKWWTjZGhd48XvKd4ZUIOr9d+Yka7WkIQAlREeEWYQv83IVtYs/sUkQWPlB6hM+d0OFsAeScr/3t5B5I+G9s2cI3A9sVEwHYB6ilVWvkmTrCPuOlPySXHpzp1lhyQpcZk6lJP2acbQwzVhX50z7aWzZ8sqBG3/NI/R8Y1KLI8Djn1Sh323x5GxXSQ7HHgJLiLM+bbKI8OvampZPPI3+HNybxFCjJr6e0WO0qgCBxV/nXxeNIWMoBesirWHyyC7UdyPKg+sbYgqWDRkdTEunw5xaLhYQ5e8G7BXhegHS0HNjpoaN0b14t8tt62ZNIdoTbJcae/N0cf2x/yCPTMyOgrwLXMBw7oDxKwGBXaYLXRvJJHBydMKA9RzBucoP5VdWRa5sZ1WVAjM6uMdWc1fIxuZrZpTvxmh6Eub8VmhcZtRZikTUS7uUM1WdUaxOQsgTpLimG3qXDWJwYJ8q+i5ZLIlseGHpXfRIWy9bwfWwTi11x3sGzVRfY8UMQxO+9CswtAqxA7aRJwGW0O80ulD0jVIQ/VdCohdGAwlrj7+4biR8QUbJflpBzKFc8Y3eXc1jLilj7HuoSwPOucf5dFfDUk7wbTDjoVFX+2mVI5QUMiu2e4hZOsHVDtnaZgf3CahadpuiEIxM69ysq0MF4va0WNpzROfKkrKWUHXbYwUQtr0Alcu7vot61K6+wNJB7KxfBUstM2Ri0rc+S73WgT1svu/yg/25+6c+gD0H79D08q7DOzzMMkdMdJpbJDtIPGaRGH+8dM1lUsEHO2Eenx9w3n2MTg14Hza3Aa2pQoCBTui9nE/h8ALSdXMCELtbgHovz0nZ9RbLe/S9ylowNGwO8EADGYw85mBfWK0kfsUUz+LNm60OquoDnFMbYaolfELVNuQyS62Fcvst9WdCqM4Kbs9EJVunOL78AUD6oDc6XyDRBn3Yk623RqfQD9FNfxOW2FAVAiMWbNOcBkb4Lo52PZ4gP2ZRpAk9HHgDhM4U4Chlz9fCQeW7QDhM6BlOH")
                    .replaceAll("samplerExternalOES", "sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // The remainder runs from 0 to 1499 and dividing by 400 maps it onto 0 to about 3.75, so
        // offset climbs for 1.5 s and then drops back to 0. For example, 200 ms into a cycle gives
        // 0.5 and pulse 1.0, 0 ms gives pulse 1.05, and 1499 ms gives offset 3.7475 and pulse
        // about 1.325. Math.abs keeps the value non-negative even for a negative timestamp, where
        // Java's % would yield a negative remainder.
        offset=Math.abs(System.currentTimeMillis()%1500)/400.0f;

        // pulse grows as the offset moves away from 0.5
        pulse= Math.abs(0.5f-offset)/(10.0f)+1.0f;
        WideStripeGenerator.generateStripes();
        // Each glUniform* call targets whichever program is in use, so this sequence assumes this
        // filter's program is bound during onPreDraw.
        GLES20.glUniform1i(typeLocation, type);
        GLES20.glUniform1i(filterTypeLocation, filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);

        // "offset2" receives the pulse value, while "offset" receives the raw time-based offset.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, pulse);

    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class teardown.
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // programId is read only after super.onInitialized, so the lookups use whatever program
        // the base class has set up by then.
        super.onInitialized();
        // These names must match the fragment shader's uniforms exactly, including the lowercase
        // "scalex" and "scaley". A mismatch returns -1, and onPreDraw's value for that uniform is
        // then discarded without error.
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        scaleXLocation = GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programId, "scaley");

        offsetLocation = GLES20.glGetUniformLocation(programId, "offset");
        offset2Location = GLES20.glGetUniformLocation(programId, "offset2");
    }
}
