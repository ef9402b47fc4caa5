package com.belritia.arrow.utils.encrypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding). The key string (an MD5 hex string of 32 characters) gives
 * the 24 key bytes: the first 24 of its UTF-8 bytes, zero-padded if it is shorter.
 */
public class Des3Coder {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static byte[] des3EncodeECB(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, createKey(key));
        return cipher.doFinal(data);
    }

    public static byte[] des3DecodeECB(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, createKey(key));
        return cipher.doFinal(data);
    }

    private static Key createKey(String key) throws Exception {
        byte[] keyBytes = new byte[24];
        byte[] source = key.getBytes("UTF-8");
        System.arraycopy(source, 0, keyBytes, 0, Math.min(source.length, keyBytes.length));
        DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }
}
