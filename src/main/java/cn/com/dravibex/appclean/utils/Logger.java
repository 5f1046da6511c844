/*
 * Wraps android.util.Log, writing every level under one fixed tag and doing nothing while the
 * public static DEBUG flag is false.
 */
package cn.com.dravibex.appclean.utils;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = true;

    public static final String TAG = "RxGalleryFinal";

    public static void e(String msg) {
        if (DEBUG)
            Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w(TAG, msg);
    }

    public static void e(Exception e) {
        // A null exception logs nothing; a null message is logged as the text "null".
        if (DEBUG && null != e)
            Log.e(TAG, String.valueOf(e.getMessage()));
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

}
