/*
 * Wraps android.util.Log with the fixed tag DPUSH and one global on/off switch.
 */
package com.garrora.dpush.util;

import android.util.Log;

public class DPushLogUtils {

    public static final String TAG = "DPUSH";

    /**
     * Starts as true, so every message is logged until setDebug(false) is called. The flag is
     * shared by all callers.
     */
    private static boolean sDebug = true;

    public static void i(String msg) {
        if (sDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (sDebug) Log.d(TAG, msg);
    }


    public static void e(String msg) {
        if (sDebug) Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable thr) {
        if (sDebug) Log.e(TAG, msg, thr);
    }

    public static void setDebug(boolean debug) {
        DPushLogUtils.sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
