/*
 * Static helpers that write info, warning and error entries to the Android log under one tag; info
 * and warning log a null message as the text "null".
 */
package com.lanbeza.hiddensettings;

import android.util.Log;

public final class Lg {
    private static String TAG="Lg";
    public static void logInfo(String message){
        if (message == null)
            message = "null";
        Log.i(TAG, message);
    }
    public static void logWarning(String message) {
        if (message == null)
            message = "null";
        Log.w(TAG, message);
    }
    public static void logError(Throwable e) {
        Log.e(TAG, "", e);
    }
}
