/*
 * Looks up the UTF-8 Charset by name on each call to utf8Charset.
 */
package app.util2;

import java.nio.charset.Charset;

public final class EncodingUtils {
    public static Charset utf8Charset() {
        return Charset.forName("utf-8");
    }
}
