/*
 * Reads a whole stream into memory through an 8 KB buffer, then decodes it as UTF-8 text.
 */
package common.io.stream.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readToString(InputStream input) throws IOException {
        // try-with-resources closes the caller's stream even when a read throws.
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The String constructor replaces byte sequences that are not valid UTF-8 instead of
            // throwing.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
