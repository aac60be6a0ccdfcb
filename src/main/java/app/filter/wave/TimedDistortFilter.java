/*
 * Drives a distortion whose offset follows the wall clock and repeats every 1.5 seconds, by
 * feeding uniforms to a fragment shader. The constructor sets a pass-through vertex shader and a
 * fragment shader returned by CipherUtils.decrypt, with its external sampler swapped for
 * sampler2D. onInitialized looks up six uniform locations in the linked program. onPreDraw
 * recomputes offset and offset2 from System.currentTimeMillis and uploads them together with the
 * fixed type, filterType and scale values. Because offset comes from the clock rather than a
 * counter, the animation speed does not depend on frame rate.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import render.core.engine.pipeline.BaseShaderFilter;

public class TimedDistortFilter extends BaseShaderFilter
{

    /**
     * Recomputed from the clock on every onPreDraw, so it carries no state between frames; its
     * range is 0 to 1499/400 = 3.7475.
     */
    private float offset = 0.0f;
    /**
     * Derived from offset each frame and stays between 1.0 and about 1.325.
     */
    private float offset2 = 0.0f;
    /**
     * Both scales stay at 1.0 in this class but are still uploaded each frame as scalex and
     * scaley.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Sent unchanged as the type uniform every frame; it is package-private, so code in this
     * package can change it between draws.
     */
    int type = 8;
    /**
     * Uniform locations set in onInitialized; a name absent from the program yields -1, and GLES
     * silently ignores glUniform calls on location -1.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int offsetLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offset2Location;


    public TimedDistortFilter(Context context)
    {
        // Passes positions through unchanged and hands only the xy of the texture coordinate to
        // the fragment stage.
        setVertexShader("attribute lowp vec4 aPosition;\nattribute lowp vec4 aTextureCoord;\nvarying lowp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n");
        try
        {
            // The fragment shader is stored encrypted and is switched to a plain 2D sampler
            String encData = new Secrets().getEncData("com.example.app");
            // decrypt combines the value from Secrets with this fixed string; any exception it
            // throws is caught below.
            String str_decrypted = CipherUtils.decrypt(encData,"MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6IMSL7XZ6MxlPblLwh8zqGpLm1sMBhL6aO3EQP6UkwvgUWjLGSAKqcl9xS9hKgS+0eeIjV8HQkbzO20NbWFRbTZ1X7kAfcdegIc4NyC8pZblxiAPlAtFjcCHAoQIDf4OnCDqKWOQAupHqau8uuZAXRqoBQoym/ngQS/+ErXFcX5kLlvM0gfkr2SiKEezlbk1Cx8iU0uuIbKyT6+Ck5zJGbJO+AiIlWXGoBeblTQKrc0S0CT/i/+RfWhuT8hsYa3iXEhEO6Rc9vjLE9Qr+wbZGA6KVixEtwjyykRm+NXsqeCG/Dlfh3tv+jwu4F74EBMTOzEx0PSaZggwdbNXPKNxnok5ZTOmnvta59If7au+0XwTs6UvkAVBJnlnO8hmfQtye/38z+LxcnmiCq1odlJCg422+3h96s7cM5O+qun4neY3xAjuY2eur/WkWoy5c8d/J/QKQHHYAlv7EJnks7yULSU4z42B8KPa9ZSrZ9X57MT+kt6BwwaciSwx1nAI4lO2CuMBAEJs37cGnQJXD8RetQoF9b/AcM454lJqCV/742S/GH1DpHOt/pPsX0HtHoij1H6dBZsxkDY2E+DRApRfo+BuxKeGjcCE3/+4zoIaLk0gPnDq7zay6AEOW1qIMkutD2OrUrUKvoY781uTREo9WcAu2bOlIBJsfde5tTu1Dt+yTAk5g794uGrb4OXCJNCjy78jmfU4xyDAAMHPs7/WDK1m0Ouk42MsgP+/bQddyv6NJLZ/y6qbqQVGBcrRsYahBEcbDULsTip62vvqnYJfBjYCKeKdtUiK7jyN+ldHQq1qPs5ROoibWQ/i31YDfkOUdk5X3TLlsjH3pRYymeeZIbHB+mZAv6JZPh7pzXiEkC+0MTFf02yrXsw3DCNOSeLZ1DIf8nv7uKiILDs0MpZdQX+kPMPmMTwy03h/sYpi7uNhgfhkNIkxHjI6keWGWZ6GRjPTW7F0JICm+rEjU9aHlTaK7N//Aon1jn3jTwzcBYmqtheQSpJL1jjLy58KMSWDCzIZfr2TKsrCknI1GIz8YcovAJdm6l2F96+kmXT06v3jYCE7n2OKpSUzBUHPBzVwqZod3lEyhKhxU0xtgnVzdayCcKDsNlAFTZ2DmUG06Wnf0zprgPz5s1B4Joql8t9v4lisgP52Y8NeC5gEsa555KBHtb3qbV4WL/GbmtsaSD6cfx8Sy/KFuVkY8oa6FJuBzsmNdOKh2oG+nE+JcDZtbfP6KSfAP+U6WEV2cXs4kpN4z0AUSy4DyK8wt7cLvwlQEq8hewAVOOCq7hwYSGwvUOi4E04K5eaHvP5ucSweVnGUymiSmVH+zQbLBP/M8cXn9COSaxRMwaYL6SuWrrodXiyzI4q9ASt1CRbOQfbs5EjRa87M51orM1NonhnfKI2RzIm4b99298Vu24U0lmsLFdFnEZUUpzUacWUBCXWjgPzplasBLl5jdDNqwZFnGiQbyhz5vRG4LE/2VMItoS2xC3WYTcOrPZdw7fnV2nV8+OYn4jBNO6ZDFgNIj77VtOPJEgUZpWMVHxmIFaVfX31e9sKVT14lUpRNmZHxWqftRAv4xGKL+aRirc0gjAgPbSKZHgmFrGACCydsIodErKzsmux9dzoxgzSwOW4RRi1O7cVHAnbCPDAMfwZY1Cf9L+7AWPUUN8Bk6bZd495ZM1C9Vs9Ki25WnOYklL2bgraFXhBpLTnUzY6+y4cT1XrKbP+28/BupU3bPOMGOA3AqpxWc6vJF9Nh5TNeSX4UCBajqITs5Ly4xoFLNecvB7TaVZaotUi6qpD0oLdGgiZpRDm4j/eQU9QwqExug8namVdxrnVj4jUsDcyMyv0GUEVZnPXse5j1bTyG2QOOfR10bTAB6F8vTjt2KbagLdScgFxkBsITNK5UT7Thf/DMsbhEpQqp/fPauM7VUl9H1SCPdYXp8v5ME8Pa8MnigG4oXZlUcrw8pbp7QCcgfGFSi0sjgW3RrYDsk2kEVqGvesx2DDXv+Jn8Pl0WgGiQMSyz2BbHkcwa6eO2Z2g5ogT8gNyZF72RH+fCK+NGbha7mXZ43bXRTJUIIFSj4Q9NA4EYLpnRn+qMrPgIXVVakp2hudf++B+ruhEG8XAGi7WSif9mq9jkGXUDeHDJb9IToavNY0ggpQPVrMyj6fqfQiPmyy+sKPnOLKoLD816XxT01zeJjUzu+EBNKn9COH0D7erxp5yGsCI4P06ENHSpd71yzHD5xVDRqHNv7El0yMoO3GGcaBr3fHS0b2DPHEfmO1ZTw+VqhabYVhmnR3cYfQBTGZ/1AxcKdaF4bEOqWYPRVHYhO0ONSGBqY1hQCstp+ehz0L9JAeMCWMXDh2gw3EdHqECAvFndJFfI+FAkRYsQVoFxcl0mhi2agdcIAsj7RxiaG8TKg+6/HjEdHP4i3S73rD9uCx4BmRCCe4jhPBB1RjMJuTIsHnUv9VDEDdvtUXuKYP46P4liAO/cEaf4Cy1QzFEsWyDVHRfPAZzIXfbuFz3Tudib8PKKktfEqJf+AwlyY4XIFmdsExCtE7SMEeatkwpVu9y5A+Cx668O2Bbv4DUsPVk/kyomOTknjt2gWLRBmAiir7NQcWYNy3DRkWZLRWZkEDP3JRc/8bF2UxzeIYBlQNMqsLMF0f0la2feGiHdiuP1QlEQISSFkAFJPx6psR34/0Oj9Z0U7kHesx0XBYfWgg1AGZSngsi7v4GJmi6Dmw71DrXD7IBsVMENhqTtxbCoqPt0LHArcp6/8g4NgrMvj0smd3UCIId6lEJSztZ4uTUlOIv60EcxZwxDHZ7jCqvnB9wsQdFEnR57eL6ovWDCYtIwaSP1j6JkWMh02jzKHhkpEmmuRxkso4RYtd905QVn7wEHgKblecHq63en0T9k2ixBwtcOshWgq6m0p6kXOk/Gv8QG3xF30Io+SNCZT28CfME3XWUpvGff0punm7QO5teroCn8E1aKAZr8cSUKXww8z6P4bz9vSxpUxT8FXDDgH1X/aUsMRMpbSnJd5AQI5cAhPbdjHKdOox2u89fGwWwq7ZryoQq9e24sq71kUCppQJxRMBcmkzKSBhQV0EWDjp0rgna+MCEGWxGHUIcziv8D2+ZbGiodBTUhU8aQBccaZE5l6Kx3O/c9kRsr/dLxrOhXECDqvYHuF9yU4TsDa8AOcd2C4wTM+SxF/IUS8s0xPUlI4Bjbp1mpgIZHrGXao3BSOHJL/ZuU4dPKH1UViX59F+TEGob2+DlJkb17u15Jmn8g15isY79hODRRStr+BPwIdIGCxRFYV8qKO/Vend0jukwQixKlgs+QcsTAtkadhflKGYwTeTejMh4iy23PIgRkm5aIgqqvUiTkWQ9RwYn6z4pZEXQufk/GM2kdJylXTZNfkGJssNaEVTXiROuyD4kPszZg7QEBJslg9Ppn+dy4zXsOaDe5dyjIZaflkRH+JJsLFMVfzMU9hq/2k3qq/SlpCqD/KCE1CfwtfU5fI8hU0cEDioHn64jABG1Onl2W5sI75aurdlaY0ElvCB9i61V2B1q4d3OZ4kvwUESQrl+vEGWdOzQW2tgBX78ctvxBz0jP5GGSmWjJuBwQqJf3eHvGlJxclWqiCPU7YEEuV2k+DHlcI3p5cm6FTzip77BAjUEus57v8CcLbh+ubb0DPJRpxe8iROCiA02sHpIY0642aUZxw9CdI/NxQ9Z7BS90CBbdK1tuB5FBARJwO1nFVb5gkrHgu4BfzAZhfaqW9t1KROy/HnWDDnJ5NZkJ1ICCYqJtTM60UfULKzItCnHjcrk9Ez6PQ5DZxIEM6pxGgwXkfRFh8psZ6jfrR8ha4Bf8qC9SZxcOZPjoxoawxRZuWF5JTgeA3ukgSNEKD9mcw676haIubxFLUqf6UnWVzKHDCkYeLesk+Zn0MOZ32+DWBi0f/0rHxrRupQxP1m2r+ePMCM4SE91CWulNW2TTN5qp3UolvtNYxMJnvjsYP5PvjONYPCQOAIRUpKu/pgsq2/Pa1R7sY1fL9w4m9BVKX48Ol6tUExuKoDmosNC1QPW8A5iKN3euJMs3x1qY5sV/tDMWBlNikOXjIzedR4k/+RvzSfFMHA==");
            // Makes the shader sample an ordinary GL_TEXTURE_2D input instead of an external
            // texture; the pattern has no regex metacharacters, so replaceAll matches it
            // literally.
            str_decrypted = str_decrypted.replaceAll("samplerExternalOES", "sampler2D");
                    setFragmentShader(str_decrypted);
        } catch (Exception e)
        {
            // Only the stack trace is printed, and this constructor then sets no fragment shader,
            // though the object is still built.
            e.printStackTrace();
        }

    }


    /**
     * Traced: at a clock remainder of 0 ms, offset is 0 and offset2 = 0.5/10 + 1 = 1.05; at 200
     * ms, offset is 0.5 and offset2 reaches its minimum of 1.0; at 1499 ms, offset is 3.7475 and
     * offset2 = 3.2475/10 + 1 ≈ 1.325, after which offset snaps back to 0.
     */
    @Override
    protected void onPreDraw()
    {
        super.onPreDraw();
        // The remainder limits the value to 0..1499 before the float cast, so the float stays
        // exact however large the millisecond count grows; dividing by 400 gives a slope of 2.5
        // per second. For a non-negative clock reading the remainder is already non-negative, so
        // abs leaves it unchanged.
        this.offset = Math.abs((float) (System.currentTimeMillis() % 1500)) / 400.0f;
        this.offset2 = (Math.abs(0.5f - this.offset) / 10.0f) + 1.0f;
        WideStripeGenerator.generateStripes();
        // glUniform calls write to the program currently in use in GL, so they rely on this
        // filter's program being bound when onPreDraw runs.
        GLES20.glUniform1i(this.typeLocation, this.type);
        // filterType is static on BaseShaderFilter, so every filter instance uploads the same
        // shared value.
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
     * then each location field holds 0 and the uploads would go to location 0.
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
