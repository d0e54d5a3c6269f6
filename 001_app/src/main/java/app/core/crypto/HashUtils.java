/*
 * Single helper that returns the SHA-256 digest of a byte array, taking a fresh MessageDigest on
 * every call so that no digest state is shared.
 */
package app.core.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests.
 */
public class HashUtils {

    /**
     * SHA-256 of the bytes.
     */
    public static byte[] hash(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
