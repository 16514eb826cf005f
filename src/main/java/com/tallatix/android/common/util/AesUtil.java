/*
 * Encrypts strings with AES under a key given as a string, and wraps the cipher bytes in Base64 so
 * they can travel as text. encrypt and decrypt always use PathConstants.ENCODED_KEY_6 and undo
 * each other. encryptBytes and decryptBytes accept any key string.
 */
package com.tallatix.android.common.util;

import com.FileSaver;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密 工具类.
 */
public class AesUtil {

    /**
     * aes加密
     *
     * @param content
     * @return
     */
    public static String encrypt(String content) throws Exception {
        // Text becomes UTF-8 bytes, then AES output, then Base64, then a UTF-8 string; decrypt
        // reverses these steps, so both must keep the same key constant and charset.
        byte[] s = encryptBytes(content, PathConstants.ENCODED_KEY_6);
        return new String(FileSaver.base64Encode(s), PathConstants.ENCODING_UTF8);
    }

    /**
     * aes解密
     *
     * @param content
     * @return
     */
    public static String decrypt(String content) throws Exception {
        // The input must be Base64 of bytes made by encrypt under the same key; other input makes
        // the decode or doFinal throw, and the exception reaches the caller.
        return new String(decryptBytes(FileSaver.base64Decode(content), PathConstants.ENCODED_KEY_6), PathConstants.ENCODING_UTF8);
    }

    /**
     * 加密
     *
     * @param content
     * @param encodedKey
     * @return
     * @throws Exception
     */
    public static byte[] encryptBytes(String content, String encodedKey)
            throws Exception {
        // Key bytes come from the platform-default charset, and AES accepts only 16, 24 or 32 of
        // them; any other length makes cipher.init throw.
        SecretKeySpec sks = new SecretKeySpec(encodedKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        byte[] byteContent = content.getBytes("utf-8");
        cipher.init(Cipher.ENCRYPT_MODE, sks);// 初始化为加密模式的密码器
        return cipher.doFinal(byteContent);// 加密
    }

    /**
     * 解密
     *
     * @param content
     * @param encodedKey
     * @return
     * @throws Exception
     */
    public static byte[] decryptBytes(byte[] content, String encodedKey)
            throws Exception {
        SecretKeySpec sks = new SecretKeySpec(encodedKey.getBytes(), "AES");
        // The transformation string must equal the one in encryptBytes, or doFinal fails on
        // padding or returns wrong bytes.
        Cipher cipher = Cipher.getInstance("AES");// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, sks);
        return cipher.doFinal(content);// 解密
    }

}
