/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * the given key and IV strings. Each call builds a fresh Cipher through getCipher, so calls share
 * no state.
 */
package com.obteria.sdk.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥和向量各 16 位，密文为不换行的 Base64
 */
public class AESCrypt {

    public static String encrypt(String value, String key, String iv) throws Exception {
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String key, String iv) throws Exception {
        // Decoding uses Base64.DEFAULT, which also accepts the unwrapped output of encrypt.
        byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(value, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
