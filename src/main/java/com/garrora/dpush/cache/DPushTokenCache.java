package com.garrora.dpush.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last push token and the platform that issued it in SharedPreferences. Both read null
 * until a client has registered.
 */
public class DPushTokenCache {
    private static final String NAME = "dpush_token_cache";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PLATFORM = "platform";

    public static void putToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void putPlatform(Context context, String platform) {
        prefs(context).edit().putString(KEY_PLATFORM, platform).apply();
    }

    public static String getPlatform(Context context) {
        return prefs(context).getString(KEY_PLATFORM, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
