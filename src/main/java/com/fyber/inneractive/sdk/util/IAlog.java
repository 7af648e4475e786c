package com.fyber.inneractive.sdk.util;

import android.util.Log;

/**
 * The SDK's log, on android.util.Log under one tag.
 */
public final class IAlog {
    static final String TAG = "Inneractive";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    /**
     * The object's class and identity, to tell apart the log lines of several instances.
     */
    public static String prefix(Object object) {
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object)) + ": ";
    }
}
