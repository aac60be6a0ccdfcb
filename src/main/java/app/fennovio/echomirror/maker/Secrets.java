/*
 * Declares two native string methods, backed by a library loaded at class initialization.
 */
package app.fennovio.echomirror.maker;

public final class Secrets {


    public final native String getKeyEnc(String iv);

    public final native String getEncData(String salt);

    static {
        System.loadLibrary("secrets");
    }

}
