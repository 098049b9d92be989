package com.u8.sdk.log;

/**
 * Stand-in for U8SDK's log, handed on to Android's.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
