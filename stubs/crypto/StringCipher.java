// Stand-in for the cipher of the hidden strings: it decodes nothing and gives the bytes back as text.
package crypto;

import java.nio.charset.StandardCharsets;

public class StringCipher {

    public String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
