/*
 * Turns an encoded data and key pair into a string by decoding both, then decrypting them with one
 * shared cipher instance.
 */
package app.util;

public abstract class StringDecoder {
    private static final crypto.StringCipher cipher = new crypto.StringCipher();

    public static String decode(String encodedData, String encodedKey) {
        return cipher.decrypt(
                codec.StringEncoder.decode(encodedData, 0),
                codec.StringEncoder.decode(encodedKey, 0)
        );
    }
}
