/*
 * Static helpers: decode turns Base64 text into bytes, with decodeChar giving each symbol's 6-bit
 * value, and appendQuery adds a query to a URI.
 */
package app.iptv.support;

import java.net.URI;
import java.net.URISyntaxException;

public final class CodecUtils {
    // Decodes standard Base64 text; padding is only accepted at the end.
    public static byte[] decode(String source) {
        // Null gives null and empty gives an empty array. Any other length that is not a multiple
        // of four throws.
        if (source == null) {
            return null;
        }
        int len = source.length();
        if (len == 0) {
            return new byte[0];
        }
        if (len % 4 != 0) {
            throw new IllegalArgumentException();
        }
        // Padding can only sit in the last group. That group is kept out of the loop and decoded
        // below: one byte for xx== and two for xxx=.
        boolean lastIsPad = source.charAt(len - 1) == '=';
        boolean secondIsPad = source.charAt(len - 2) == '=';
        int actualLen = len;
        if (lastIsPad) {
            actualLen -= 4;
        }
        int extraBytes = 0;
        if (lastIsPad) {
            extraBytes = secondIsPad ? 1 : 2;
        }
        byte[] result = new byte[((actualLen * 3) / 4) + extraBytes];
        int outIdx = 0;
        int i = 0;
        while (i < actualLen) {
            int val = (decodeChar(source.charAt(i)) << 18)
                    | (decodeChar(source.charAt(i + 1)) << 12)
                    | (decodeChar(source.charAt(i + 2)) << 6)
                    | decodeChar(source.charAt(i + 3));
            result[outIdx++] = (byte) ((val >> 16) & 255);
            result[outIdx++] = (byte) ((val >> 8) & 255);
            result[outIdx++] = (byte) (val & 255);
            i += 4;
        }
        if (lastIsPad) {
            int val2 = decodeChar(source.charAt(actualLen));
            if (secondIsPad) {
                // For TQ==: T is 19 and Q is 16, so (19 << 2) | (16 >> 4) = 77.
                result[outIdx] = (byte) ((val2 << 2) | (decodeChar(source.charAt(actualLen + 1)) >> 4));
            } else {
                // For TWE=: (19 << 10) | (22 << 4) | (4 >> 2) = 19809, which gives bytes 77 and
                // 97.
                int base = (val2 << 10) | (decodeChar(source.charAt(actualLen + 1)) << 4);
                int val3 = base | (decodeChar(source.charAt(actualLen + 2)) >> 2);
                result[outIdx] = (byte) ((val3 >> 8) & 255);
                result[outIdx + 1] = (byte) (val3 & 255);
            }
        }
        return result;
    }

    /**
     * Anything outside A-Z, a-z, 0-9, '+' and '/' throws, '=' included, so padding before the last
     * group is rejected.
     */
    public static int decodeChar(int c) {
        if (c >= 65 && c <= 90) {
            return c - 65;
        }
        if (c >= 97 && c <= 122) {
            return (c - 97) + 26;
        }
        if (c >= 48 && c <= 57) {
            return (c - 48) + 52;
        }
        if (c == 43) {
            return 62;
        }
        if (c == 47) {
            return 63;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Any existing query stays in front, joined to the new one with '&'.
     */
    public static URI appendQuery(String uriString, String query) throws URISyntaxException {
        URI uri = new URI(uriString);
        String newQuery = uri.getQuery();
        String combinedQuery = newQuery != null ? newQuery + "&" + query : query;
        return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), combinedQuery, uri.getFragment());
    }
}
