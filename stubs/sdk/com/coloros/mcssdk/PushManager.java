/*
 * Stand-in for the old OPPO ColorOS push SDK (com.coloros.mcssdk), which no registry here serves.
 * Only the members the project calls. register() answers as the OPPO service would: the register
 * id, generated once and kept in SharedPreferences, reaches the callback on the main thread (code 0
 * for success). Messages reach the app's PushService and clicks its activity, both by intent.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.UUID;

public class PushManager {
    private static final int CODE_FAILED = -1;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The OPPO push service is present only on OPPO phones. */
    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void register(Context context, String appKey, String appSecret, final PushAdapter callback) {
        final boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        SharedPreferences prefs = context.getSharedPreferences("oppo_push_standin", Context.MODE_PRIVATE);
        if (ok && !prefs.contains("regId")) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final String regId = ok ? prefs.getString("regId", null) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(ok ? 0 : CODE_FAILED, regId);
            }
        });
    }
}
