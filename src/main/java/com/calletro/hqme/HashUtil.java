package com.calletro.hqme;

import java.math.BigInteger;
import java.security.MessageDigest;

/** SHA-1 of a string's UTF-8 bytes as 40 lower-case hex digits. */
public class HashUtil {
    public static String sha1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
