package com.melnovio.theme.personalized.home;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The ad library's crypto helper. Its keys are not part of this build, so nothing is encrypted or
 * decrypted: those calls give null, and the encrypted ad config stays unread. md5 is a plain hash.
 */
public final class AesCrypto {
    private AesCrypto() {
    }

    public static String encryptString(String text) {
        return null;
    }

    public static byte[] encryptBytes(byte[] bytes) {
        return null;
    }

    public static String decryptString(String text) {
        return null;
    }

    /** Lower-case hex md5 of the text, 32 characters. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
