// Stand-in for the encoding of the hidden strings: it decodes nothing and gives the text's bytes as they are.
package codec;

import java.nio.charset.StandardCharsets;

public abstract class StringEncoder {

    public static byte[] decode(String text, int flags) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
