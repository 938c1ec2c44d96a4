/*
 * Stand-in for Umeng's push SDK (com.umeng.message), replacing the served umsdk push 6.0.1: see the
 * README for why. Only the members the project calls. register() and addAlias() answer as the
 * Umeng service would, on the main thread: the device token is generated once and kept in
 * SharedPreferences with the aliases; registering needs UMConfigure.init with an app key and a
 * push secret, an alias needs a device token. No notification is ever delivered, so the click
 * handler is only kept.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static UmengNotificationClickHandler notificationClickHandler;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(final IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.getAppKey()) || TextUtils.isEmpty(UMConfigure.getPushSecret())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("-1", "app key or push secret missing");
                }
            });
            return;
        }
        if (!prefs.contains("deviceToken")) {
            prefs.edit().putString("deviceToken", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final String deviceToken = prefs.getString("deviceToken", null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void addAlias(String alias, String aliasType, final UTrack.ICallBack callback) {
        final boolean ok = prefs.contains("deviceToken") && !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(aliasType);
        if (ok) {
            Set<String> aliases = new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
            aliases.add(aliasType + ":" + alias);
            prefs.edit().putStringSet("aliases", aliases).apply();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, ok ? "alias added" : "no device token or empty alias");
            }
        });
    }

    /** Umeng counts app starts on its servers; there is nothing to count here. */
    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
