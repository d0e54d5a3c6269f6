/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of the key string as the key and
 * Base64 as the text form of the ciphertext. Every call builds a fresh Cipher through getCipher,
 * so changing the key field affects the next call. Failures while encrypting come out wrapped in a
 * RuntimeException. Failures while decrypting are rethrown as an IOException that callers are not
 * forced to declare.
 */
package app.core2;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public String key;

    public AesCipher(String key) {
        this.key = key;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // NO_WRAP gives one line with no newlines, and decrypt's DEFAULT decoding accepts that
            // form.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            byte[] encrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(encrypted, "UTF-8");
        } catch (Exception e) {
            // sneakyThrow itself throws the IOException, so the outer throw is never reached and
            // only satisfies the compiler.
            throw AesCipher.<RuntimeException>sneakyThrow(new IOException(e.toString()));
        }
    }

    public final Cipher getCipher(int encryptMode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The key's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), or init
        // fails with InvalidKeyException.
        byte[] bytes = key.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(encryptMode, keySpec);
        return cipher;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so a checked throwable passes through without
        // being declared.
        throw (T) thrown;
    }
}
