/*
 * Reads device and app identifiers and returns an empty string instead of null. The device ID and
 * the version name also return an empty string when reading them fails.
 */
package com.garrora.talrolix.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息
 */
public class Utils {

    public static String getAndroidID(Context context) {
        // Settings.Secure.getString can return null, and that case becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI；没有权限或系统不再提供时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws without the phone-state permission and is refused on newer
            // Android versions. Both cases end in the catch and give an empty string.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; versionName can still be null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
