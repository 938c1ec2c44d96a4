/*
 * Stand-in for the vivo push SDK 2.x (com.vivo.push), which no registry here serves. Only the
 * members the project calls. State is kept in SharedPreferences as the vivo service would keep
 * it; listeners hear on the main thread, state 0 meaning success. initialize() needs the
 * "com.vivo.push.app_id" and "com.vivo.push.api_key" manifest meta-data; the first turnOnPush
 * after it generates the reg id and hands it to the app's OpenClientPushMessageReceiver.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private static final int STATE_FAILED = 1;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    /** The vivo push service is present only on vivo phones. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        boolean ok = metaData != null && metaData.get("com.vivo.push.app_id") != null && metaData.get("com.vivo.push.api_key") != null;
        prefs().edit().putBoolean("initialized", ok).apply();
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!prefs().getBoolean("initialized", false)) {
            report(listener, STATE_FAILED);
            return;
        }
        if (getRegId() == null) {
            String regId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("regId", regId).apply();
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("regId", regId));
        }
        prefs().edit().putBoolean("on", true).apply();
        report(listener, 0);
    }

    public void turnOffPush(IPushActionListener listener) {
        prefs().edit().putBoolean("on", false).apply();
        report(listener, 0);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        boolean ok = getRegId() != null && !TextUtils.isEmpty(alias);
        if (ok) {
            prefs().edit().putString("alias", alias).apply();
        }
        report(listener, ok ? 0 : STATE_FAILED);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        boolean ok = alias != null && alias.equals(prefs().getString("alias", null));
        if (ok) {
            prefs().edit().remove("alias").apply();
        }
        report(listener, ok ? 0 : STATE_FAILED);
    }

    public String getRegId() {
        return prefs().getString("regId", null);
    }

    private void report(final IPushActionListener listener, final int state) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(state);
                }
            });
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }
}
