package app.ViewPager.HorizontalCustom.utils;

/**
 * Decryption of the filters' shader sources is not part of this source: every call fails, and the
 * filters keep their base's pass-through shader.
 */
public class CipherUtils {
    public static String decrypt(String key, String data) throws Exception {
        throw new UnsupportedOperationException("shader sources stay encrypted: no key here");
    }
}
