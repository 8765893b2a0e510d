/*
 * Writes SDK log lines to logcat under one tag, only while the public debug flag is set.
 */
package com.alvaza.sdk.a;

import android.util.Log;

public class Debug {
    private static final String TAG = "SDKAgent";
    public static boolean debug;

    public static boolean on() {
        return debug;
    }

    public static void call(String api) {
        if (debug) Log.d(TAG, "call " + api);
    }

    public static void log(String detail) {
        if (debug) Log.d(TAG, detail);
    }
}
