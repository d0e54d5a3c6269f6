/*
 * Turns a byte array into lower-case hex text, two characters per byte.
 */
package app.core2;

/**
 * Text forms of digests.
 */
public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two digits per byte.
     */
    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble goes first; & 0xf drops the sign bits the shift keeps, so byte 0xA5
            // gives "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
