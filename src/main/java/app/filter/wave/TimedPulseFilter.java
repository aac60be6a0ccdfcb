/*
 * Sets up a full-screen shader pass with a pass-through vertex stage and a fragment stage
 * decrypted at construction, and animates it from the system clock rather than from a frame count.
 * The constructor only stores shader sources. onInitialized resolves six uniform handles in the
 * linked program, and onPreDraw computes a time-based offset, derives offset2 from it and uploads
 * every uniform. Because the handles written in onInitialized are read in onPreDraw,
 * initialization must come before the first draw. The timing depends only on the wall clock, so
 * the animation runs at the same speed at any frame rate.
 */
package app.filter.wave;

import android.content.Context;
import android.opengl.GLES20;

import app.ViewPager.HorizontalCustom.utils.CipherUtils;
import app.fennovio.echomirror.maker.Secrets;
import app.noise.pattern.WideStripeGenerator;
import render.core.engine.pipeline.BaseShaderFilter;

public class TimedPulseFilter extends BaseShaderFilter {
    /**
     * Uniform handles set by onInitialized. They are 0 before it runs and -1 when the shader has
     * no uniform of that name, and GLES20 drops a glUniform call made with -1 without raising an
     * error.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;

    /**
     * The starting values of offset and offset2 are never uploaded, because onPreDraw recomputes
     * both before its glUniform calls.
     */
    private float offset=0;
    private float offset2=0;
    /**
     * Sent as the scalex and scaley uniforms; no code in this class changes them from 1.
     */
    private float scaleX=1;
    private float scaleY=1;
    /**
     * Package-private int uploaded as the type uniform each frame; this class only gives it the
     * starting value 8.
     */
    int type=8;
    public TimedPulseFilter(Context context) {
        // The vertex stage writes aPosition to gl_Position and forwards the xy of aTextureCoord as
        // vTextureCoord without transforming either.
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
                    "MjTydiaJw7g339N/AG81LmiXKxiqre+QkvsMj9QaN0TTLit0fh8j1wtb41BlBdgZHHYQ3LpQQJrtP0ElGsVukhehm3+mJ4sEu90GZ6/K8XOBItBuhKkQgA3REHRm5H9iJdIVTicn6sdt9SiSssUqm82Ys/NEo0S0etcpRnnRtxh28V1yRhuBW70tWSNllVkRUjLcxaBGAyHBqk+CS2+wjpbUs2n52SEh47Auc1SXBTqNwdBtcPw3H79NRfWrcwgAU6oXB6ylFB4SHXqRow71mF5t+vxkOsTM0Noh5OxkhnlQ8ezMD12MTCPLhyhanz1CUAQ/uxbB7WVKF0atqp1/eNnaPc0SnomvwYIkYk9hk9w3UotJbOl2YbtG/6/piXEfTgpkvslyoXYhVH1aPi1c0POQXfV+QnV/ITo0p5L3G93IRpqZHaE9efaoolnutyg0qa6+XP4x5Ev5Zu8SACQS8id2ITrKjeRDfRvQFNG6Ue2wbSAxQZrlg9yShIrkrnB5xChcX5E+LDvINlCiK2n+fu/bM7olL9ZSj0QSdS9Y5jLUSaS/DZKncGHhWMVGiqnNoqaPz8J+a9yCnCq1PMPp6IMSL7XZ6MxlPblLwh8zqGpLm1sMBhL6aO3EQP6UkwvgUWjLGSAKqcl9xS9hKgS+0eeIjV8HQkbzO20NbWFRbTZ1X7kAfcdegIc4NyC8pZblxiAPlAtFjcCHAoQIDf4OnCDqKWOQAupHqau8uuZAXRqoBQoym/ngQS/+ErXFcX5kLlvM0gfkr2SiKEezlbk1Cx8iU0uuIbKyT6+Ck5zJGbJO+AiIlWXGoBeblTQKrc0S0CT/i/+RfWhuT8hsYa3iXEhEO6Rc9vjLE9Qr+wbZGA6KVixEtwjyykRm+NXsqeCG/Dlfh3tv+jwu4F74EBMTOzEx0PSaZggwdbNXPKNxnok5ZTOmnvta59If7au+0XwTs6UvkAVBJnlnO8hmfQtye/38z+LxcnmiCq1odlJCg422+3h96s7cM5O+qun4neY3xAjuY2eur/WkWoy5c8d/J/QKQHHYAlv7EJnks7yULSU4z42B8KPa9ZSrZ9X57MT+kt6BwwaciSwx1nAI4lO2CuMBAEJs37cGnQJXD8RetQoF9b/AcM454lJqCV/742S/GH1DpHOt/pPsX0HtHoij1H6dBZsxkDY2E+DRApRfo+BuxKeGjcCE3/+4zoIaLk0gPnDq7zay6AEOW1qIMkutD2OrUrUKvoY781uTREo9WcAu2bOlIBJsfde5tTu1Dt+yTAk5g794uGrb4OXCJNCjy78jmfU4xyDAAMHPs7/WDK1m0Ouk42MsgP+/bQddyv6NJLZ/y6qbqQVGBcrRsYahBEcbDULsTip62vvqnYJfBjYCKeKdtUiK7jyN+ldHQq1qPs5ROoibWQ/i31YDfkOUdk5X3TLlsjH3pRYymeeZIbHB+mZAv6JZPh7pzXiEkC+0MTFf02yrXsw3DCNOSeLZ1DIf8nv7uKiILDs0MpZdQX+kPMPmMTwy03h/sYpi7uNhH2HZFF3dgArcWzg+rhncvvDeCIc1XbzHXcvyccPNVuc6kuspsYvYBj0HNlqev8qk29GJaNt4qDsRoHT7vfWebNhkF7+c9PPLxxKUZwbzETvlrEE26xfve2U48VomRxqMdSDkIfrgV3+1J2wGW4KBnpgpvknC2RJgdOYq78zdDFpab2tIOIFS09GQ0qU7hbMGc/NjkoOMtkM7yMsQYycylF/+0Gpaf5DLh0TaUDDl9kNALJYDB89CBAwtDd0L4Q04s4Nyz5NLGNBOFpMf4jHuV/CiRqj5biRCe02/C4BlODVsezJoSFosEbeNjFXCMq+W+hCl8Hamlrfb22wdxlydRgP4um9FJK9b0bBDY3xZbUH/1U7nCYVmsQZmNCYwh7H6vKAKaUE7rP3UHJ5HbIm2JXfacdmXJtP9y9IPvLg0Wy8uwXEbWla25XaWsktafDuF05I4KSai5P0ujTKrFsj4F9h4O0LJTgzr5dFidBC8GGyUWVrkjIwethqXs02NtjKquR0gnaYTeC0S/yjvk7k9lbaNuy/7nTAJloBEc1youUCXZfJB9kYapQk2AU5uWKvBLxfr0h6fTE3NrjWR2qyQGfQqfFbefeO+vwQYP40SZUbzfZTPyhKCKpsmkcc0E1BG1CoSSZxTZqrvA3Mc2qZwnD2M0x1YAcAENoarLCsnapETaAvVkBlYqodvU+U/DvntwhiY0Gcwza66AlBNARoZL/+bNbQ4IeGrNBFBfklKCjLwSnnJzUwvIBpH6d89EE5+AwxlyDFE54SRgAc1E+OutVkxuLXMLLlT7/RjGc1erQq+Um0GWAICheA3te+rBc8UUTzBVTBT1kKfbhNp27ozyQXoMTYlHYOffsRhl5Uf6oKDK7Jj/vtLAn0dm+kkbhUw94UpPTsBvKLvqdeXv+RtjLeNi20CmYO6g2+gbw+FvAign8tLlyAmn66VNLlQWvmMlnibOaLdmPQ2I7+DxBUSXEQFRsBgo0ZxPqyr+n8YtlYlrEC1tjSTeTCuYkthKJD9b1hTfu5RP06cNFPuO0Iq46LX+6rQCFVCcDg2j+nIbqP8Z4GqaKHQFJlnQcfMaiKHDRT7CU2bQ5MTDzNLdRcS4ZjV9jirKQgWqd+2AbopY+ti2Sffb41WFkiY4YZBtzGSJSnTxKRAchhxZNgEtpEviT+S8c3jFL48t9A8I0Sw0GghQDHnS01HvfY+h8AHmymvMNhef7UCTqQwzR0gcxe/fpyZjn/49ufM+4qb+fProTcpntSrZ9wM8hGXvWuO8T98heJR1rC3fe2BUi+zNpzrrzcT0zDmZ7Jt6QOCLA6J0aErUZn7a/EWwwDeTDXkwI0lpelNtmVf95KJdKpDOr0+AqkM8KutMR1aX6ZbI1wEe/SC7UYMsZ3ABQ9s9HPxzJekVy8cMSCC6wBRyNlUr1N1Zv1tWzY8lOoPBu9ltfYvsKUPXwjPOKRLC7jYlvpoStnzCvJKepsKg7C3yTSIJzAgWFNuIWLby8fcXOg648mxUwleK7zxfjzgHDSww7yL+FrE6GG2WIccUESrWCt+GcXp0iTYrGA8naKebsgHw+ZIlhS+up/olzSTeZlGdl7gr3Y8CASyBF6RsWf255rma0Zmvb6jDvGWy9gtiKCUxzDovgTPzHrZQ27sXE7eZL5jTneVRjsQMdc9MF3EDNIRXnUPfp9Mj+oNUZ+eMnCkcNAWU8PwbSoswgjudkgw0rqKsC2SViaNTBCnogIAM670oFDIA6A4gVhEYJhPZsVfqi+x713JzI/jLPFupM+IHFP2Nxk7XkF6lu9VKLdrFgTwIjv6xuILKLTv5VU3ZUTITpoM+zXSORoAhBZ9xvFjSf2hTsPlGlFpKbhk8fpPzZYqjQQkHmZox8q8p9LbgAL7P17sGM/StBgTR8vg+217Eg4l2WnsFzIgejcVSK2QK9DFlsfv4Rz6Yz/25vMQwxbNMK1w8YMy2uPGVhVIJ5LNbXObo0S7tom6GVqbEJJ5ATLTACcGl6Q6r+fX7jNB4iGpuYGQ626kXszhUN5SQeasX3JsPumMRuTV1a4U6jQiuPOBe27zzZ2m1XVMJRqO+UmtEpJsDzdr5bhPU49BIUu4I3R9j4kM99e2lL3NkjcmaxUl3iQ7Jxgj80qNTLtOdQ61TuxP3FgxfTvMeHicDIQswmcb74Ox1X9WUm1xFcG4CtFagySDQ1KZrkSVJnd1fYBqDnMU9KJ06qQ21LglVdVI9UdxSSomPrHuroQklM34S6mBeYzWcHgBHYYkraerDR328WkrWWLqtUFo38zuTWGxkZS4XVTzG3kMAOMbe/JTAtO3h6Sk86FVW0L/rk3gWfyb2sU/m85bug5W1tOJ2r0dzTnXo5juBbHtMvXozY+arCqehaAGJHZgpK5dkdhlj8DbfEjwkMlTDcukV2m7rNNu6qiUzXQVw5aEm9Zi6fK73mI/fEbCoQ3dEXOi3KSLYo3fs7/5344B8huGWrbpiHDZoCALP8r2wnBtVU0O3Dlgxt3Gm5BLf1+TolAh45CMEMZxWcANYX1bM2xcI6ENHFs5w7xCkcYIqWJ0X4ukjEGiTjT6ClnkraR3thEu+/Jqfl8XHoTHTmAc4LcrVSYdv0dLLEIZNrfTOiZ+FjCFhEMRcJ8LlW8ETzq+nnb6d0SqRn+bJDU1pdQo20iwR3sKuk3C3efrUWlBSyvM6BM5kS6yEwKRAcTRQivDzFlgS4YcfXb0DTtE8ymSYHs+ok3TMJwYWsMgXLehd7s//Um+upyaZsVicgie8D03UuC730lVGKxnwlcyukivoOwAe9vRu7D/VT8QNT/OKwJRSwIMHhd1AWsfq5Fns15zcKQXbT0XQuvFvFNELksQW+mROe+iJQN9z3GPQitn9qgJIfsoBx4mJ0S7rXqxgBtqtziEVy/g+HxMVQjffOkhjtBeaY0qshtXZweQmQdQhrxVpkfbO7zh2I2WsslGFvualT8wXS0bi6/4OviMpeN5SCI6n0qVLX+3N5bAbIHt");

            // The pattern contains no regex metacharacters, so replaceAll swaps every literal
            // samplerExternalOES for sampler2D and the shader samples a regular 2D texture instead
            // of an external OES texture.
            sec=sec.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(sec);
        } catch (Exception e) {
            // A failure here skips setFragmentShader, but the constructor still returns normally,
            // so the only trace is the printed stack trace.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // offset cycles with wall-clock time over a 1.5 second period
        offset= Math.abs(System.currentTimeMillis() % 1500L)/400.0f;
        // offset2 = |0.5-offset|/10+1. A remainder of 200 gives offset 0.5 and the minimum, 1.0; a
        // remainder of 0 gives 1.05; a remainder of 1000 gives 1.2. The peak, 1.32475, comes just
        // before the wrap, after which offset2 falls back to 1.05.
        offset2= Math.abs(0.5f-offset)/10.0f+1.0f;
        WideStripeGenerator.generateStripes();
        // These glUniform calls target the program in use, so they rely on this filter's program
        // being current during onPreDraw.
        GLES20.glUniform1i(typeLocation, type);

        // filterType is not declared in this class; it comes from the base class.
        GLES20.glUniform1i(filterTypeLocation,filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);

        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(offset2Location, offset2);
    }

    @Override
    protected void onDestroy() {
        // Only delegates; this class allocates no GL objects of its own to release.
        super.onDestroy();
    }

    @Override
    protected void onInitialized() {
        // Base locations are resolved first. glGetUniformLocation needs programId to name a
        // linked program.
        super.onInitialized();
        // Uniform names must match the shader exactly, including case, which is why the lookups
        // use scalex and scaley while the fields are named scaleX and scaleY.
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programId, "filterType");
        scaleXLocation=GLES20.glGetUniformLocation(programId, "scalex");
        scaleYLocation=GLES20.glGetUniformLocation(programId, "scaley");
        offsetLocation=GLES20.glGetUniformLocation(programId, "offset");
        offset2Location=GLES20.glGetUniformLocation(programId, "offset2");
    }

}
