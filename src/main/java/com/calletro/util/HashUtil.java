package com.calletro.util;

import android.util.Base64;

/** Number and string encodings used in links. */
public class HashUtil {
    /** The number in the given base (2-36), lower-case digits. */
    public static String fromDecimalToOtherBase(int base, int number) {
        return Integer.toString(number, base);
    }

    public static String fromStringToBase64(String s) {
        return Base64.encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
