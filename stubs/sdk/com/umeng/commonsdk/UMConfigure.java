/*
 * Stand-in for Umeng's common SDK (com.umeng.commonsdk), replacing the served umsdk common 2.0.0:
 * see the README for why. Only the members the project calls. init() keeps the app key and the
 * push secret that PushAgent.register needs.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String pushSecret;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.pushSecret = pushSecret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
