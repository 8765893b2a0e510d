package com.alvaza.sdk.a;

import android.util.Log;

public class e {
    private static final String TAG = "SDKAgent";
    public static boolean debug;

    public static boolean a() {
        return debug;
    }

    public static void a(String api) {
        if (debug) Log.d(TAG, "call " + api);
    }

    public static void b(String detail) {
        if (debug) Log.d(TAG, detail);
    }
}
