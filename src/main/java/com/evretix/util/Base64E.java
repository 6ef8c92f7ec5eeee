package com.evretix.util;

import java.util.Base64;

/**
 * Base64 encoding in android.util.Base64's call form, for DataHelper.ComputeHash.
 */
public class Base64E {
    /**
     * Standard alphabet with padding, lines wrapped at 76 characters with '\n', and a trailing
     * '\n'. It is the only form encodeToString produces.
     */
    public static final int DEFAULT = 0;

    public static String encodeToString(byte[] input, int flags) {
        if (input.length == 0) return "";
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(input) + "\n";
    }
}
