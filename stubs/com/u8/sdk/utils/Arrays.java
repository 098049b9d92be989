package com.u8.sdk.utils;

/**
 * Stand-in for U8SDK's array helper.
 */
public class Arrays {

    public static boolean contain(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
