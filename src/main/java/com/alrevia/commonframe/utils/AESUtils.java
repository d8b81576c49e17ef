/*
 * Turns a string into the lowercase hex of its AES/ECB/PKCS5 ciphertext under a fixed key. The
 * same input therefore always gives the same output, and the tests build their expected URLs by
 * calling encrypt on the expected values.
 */
package com.alrevia.commonframe.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网页参数的AES加密 (AES/ECB/PKCS5Padding), 结果为十六进制, 可直接拼在网址后面
 */
public class AESUtils {

    private static final String KEY = "alrevia-cl-2019!";

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // The %02x format keeps two digits per byte: 10 becomes "0a", and a negative byte
                // such as -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
