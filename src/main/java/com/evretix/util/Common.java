/*
 * Shared constants: the billing types as an enum, a public key string and a request code.
 */
package com.evretix.util;

public class Common {
    public enum BILLING_TYPE
    {
        SINGLE,
        MONTH,
        SEASON,
        DAY,
        MOBILE_ADVANTAGE,
        MOBILE_ADVANTAGE_SUB,
    }
    public static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final int RC_REQUEST = 10001;
}
