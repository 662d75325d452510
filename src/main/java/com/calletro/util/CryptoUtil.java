package com.calletro.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Hash helpers. */
public class CryptoUtil {
    /** The MD5 of a string's UTF-8 bytes as 32 lower-case hex digits. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
