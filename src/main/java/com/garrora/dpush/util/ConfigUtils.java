package com.garrora.dpush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ConfigUtils {


    /**
     * Returns the manifest meta-data string for the key. It returns null for a null context, an
     * empty key, a missing entry or a non-string value. A value containing "-talrolix" is cut at its
     * first hyphen, so "12345-talrolix" becomes "12345".
     */
    public static String getMetaData(Context context, String keyName) {
        String mata = null;
        if (context == null || TextUtils.isEmpty(keyName))
            return null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return null;
            ApplicationInfo appInfo;
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null || appInfo.metaData.getString(keyName) == null) {
                return mata;
            }
            String metaData = appInfo.metaData.getString(keyName);
            if (!TextUtils.isEmpty(metaData) && metaData.contains("-talrolix")) {
                String[] split = metaData.split("-");
                mata = split[0];
            } else {
                mata = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also yields null.
            e.printStackTrace();
        }
        return mata;
    }
}
