/*
 * Hashes the UTF-8 bytes with MessageDigest and turns each digest byte into two characters of HEX,
 * high nibble first. MD5 and UTF-8 are required on every Java platform, so the checked exceptions
 * are rethrown unchecked. Des3Coder takes such a string as its key text.
 */
package com.belritia.arrow.utils.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32-character lower-case hex strings.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Digest of the UTF-8 bytes of source; null gives null.
     */
    public static String getMD5Code(String source) {
        if (source == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source.getBytes("UTF-8"));
            // MD5 gives 16 bytes, so the result is 32 characters.
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The & 0x0f clears the sign bits that the shift copies from a negative byte. For
                // byte 0xA5 (-91), >> 4 gives -6, and & 0x0f gives 10, which is 'a'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                // For 0xA5 the low nibble is 5, so the pair becomes "a5".
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
