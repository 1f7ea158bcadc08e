/*
 * Encrypts text with AES under one process-wide key and returns the result as Base64. init() must
 * run before encode(), because encode reads the static key that init stores.
 */
package cn.melvirio.aframework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key set once at start-up; results are Base64 text.
 */
public class AESUtils {

    /**
     * Null until init() runs; encode() then fails inside cipher.init and returns null.
     */
    private static SecretKeySpec keySpec;

    // 密钥不足16字节时补0，超出时截断
    public static void init(String key) {
        // The length is counted in UTF-8 bytes, so a key always gives a 128-bit AES key.
        keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    // 加密，失败时返回null
    public static String encode(String plain) {
        try {
            // A new Cipher for each call, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
