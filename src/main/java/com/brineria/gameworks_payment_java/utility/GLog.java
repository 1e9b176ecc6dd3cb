/*
 * Writes debug and error lines to the Android log under the caller's tag, or under
 * GameWorksPayment when the one-argument forms are used.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {
    private static final String DEFAULT_TAG = "GameWorksPayment";

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Log(String msg) {
        Log(DEFAULT_TAG, msg);
    }

    public static void LogError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogError(String msg) {
        LogError(DEFAULT_TAG, msg);
    }
}
