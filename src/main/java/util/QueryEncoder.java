/*
 * Builds one name=value query pair and URL-encodes only the value, as UTF-8; for example ("q", "a
 * b") gives "q=a+b". The name is appended unencoded.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class QueryEncoder {

    public static String encode(String name, String value) {
        try {
            return name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception does not occur in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
