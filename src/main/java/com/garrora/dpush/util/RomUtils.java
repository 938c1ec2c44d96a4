/*
 * Each check compares the whole Build.MANUFACTURER string, so "Xiaomi" and "XIAOMI" both match
 * isMiuiRom, but a maker string with extra words matches none of the checks; at most one check is
 * true.
 */
package com.garrora.dpush.util;

import android.os.Build;

/**
 * Tells the phone maker from Build.MANUFACTURER, ignoring case.
 */
public class RomUtils {

    public static boolean isHuaweiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiuiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivoRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOPPORom() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
