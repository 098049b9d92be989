package com.u8.sdk.utils;

/**
 * Stand-in for U8SDK's Base64 helper, handed on to Android's.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
