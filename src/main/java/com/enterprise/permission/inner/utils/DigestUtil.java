/*
 * Streams any input through SHA-256 in 8 KiB chunks and wraps the hex result in an immutable
 * holder. On an I/O or algorithm failure the factory logs and returns null, so a caller must check
 * for null before calling getHash.
 */
package com.enterprise.permission.inner.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 hash of a stream, as lower-case hex. */
public class DigestUtil {
    private static final String TAG = "DigestUtil";
    private final String hash;

    private DigestUtil(String hash) {
        this.hash = hash;
    }

    /** Reads the stream to its end and closes it; null when it can't be read. */
    public static DigestUtil fromInputStream(InputStream in) {
        try (InputStream input = in) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads each byte to two digits, so 32 digest bytes always give 64 characters,
                // and a byte of 0x0a yields "0a".
                sb.append(String.format("%02x", b));
            }
            return new DigestUtil(sb.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "digest failed", e);
            return null;
        }
    }

    public String getHash() {
        return hash;
    }
}
