/*
 * Encrypts a string with AES in CBC mode with PKCS7 padding, using a key and IV built from fixed
 * UTF-8 strings, and returns Base64 text; any exception is printed and yields null.
 */
package com.gardarel.vr.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static String encrypt(String text) {
        try {
            String iv = "wrequestwrequest";
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            String key = "YOUR_AES_KEY_16B";
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(text.getBytes());
            // Base64.DEFAULT wraps long output into lines and ends it with a newline.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
