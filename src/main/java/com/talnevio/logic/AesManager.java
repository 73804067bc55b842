/*
 * Provides AES-CBC encryption and decryption of strings, plus hex MD5 and SHA-256 digests.
 * encryptAES and decryptAES mirror each other: both take the IV from the salt's MD5 hex, use the
 * password bytes directly as the key, and exchange ciphertext as Base64; any failure is logged
 * through Lcg and gives null.
 */
package com.talnevio.logic;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesManager {

    public static String decryptAES(String pass, String salt, String value) {
        try {
            // Malformed Base64 throws here and ends in the catch, returning null.
            byte[] rawKey = Base64.decode(value, Base64.DEFAULT);

            // IV is the first 16 hex characters of the salt's MD5
            String ivForEncrypt = AesManager.md5(salt).substring(0, 16);
            IvParameterSpec ivParam = new IvParameterSpec(ivForEncrypt.getBytes());

            // The password bytes are the key as they are, so they must be 16, 24 or 32 bytes long
            // or init throws and null is returned.
            SecretKeySpec skeySpec = new SecretKeySpec(pass.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParam);

            byte[] original = cipher.doFinal(rawKey);
            return new String(original, "utf8");
        } catch (Exception e) {
            Lcg.e("decryptAES", new StringBuilder("ex: ").append(e.getMessage()).toString());
            return null;
        }
    }

    public static String encryptAES(String rawKey, String salt, byte[] contents) {
        try {
            // A null or empty salt makes md5 return "", so substring throws and null is returned;
            // otherwise 16 hex characters give a 16-byte IV.
            String iv = md5(salt).substring(0, 16);

            IvParameterSpec ivParam = new IvParameterSpec(iv.getBytes());

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);

            byte[] encrypted = cipher.doFinal(contents);
            // NO_WRAP output has no line breaks, and the DEFAULT decode in decryptAES still reads
            // it.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Lcg.e("encryptAES", new StringBuilder("ex: ").append(e.getMessage()).toString());
            return null;
        }
    }

    public static String md5(String value) {
        if (TextUtils.isEmpty(value))
            return "";

        String rs = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] crypt = md.digest(value.getBytes());
            for (byte b : crypt) {
                String temp = Integer.toHexString(b & 0xFF);
                // Pads single-digit bytes to two characters, e.g. 0x0A gives "a" and becomes "0a",
                // for 32 characters in all.
                if (temp.length() == 1)
                    temp = "0" + temp;
                rs += temp;
            }
            return rs;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static String sha256(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        String rs = "";
        try {
            MessageDigest md = MessageDigest.getInstance("sha-256");
            byte[] crypt = md.digest(value.getBytes());

            // Same hex encoding as md5, giving 64 characters for the 32-byte digest.
            for (byte b : crypt) {
                String temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1)
                    temp = "0" + temp;
                rs += temp;
            }
            return rs;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return rs;
    }
}
