/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry here serves. Only
 * the members the project calls. Each call answers as the MiPush service would: a command result
 * broadcast to the app's own PushMessageReceiver. The reg id is generated once and kept in
 * SharedPreferences, and so are the aliases.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Reports success (0) or failure (-1) through the broadcast to PushMessageReceiver. registerPush
 * fails on an empty app id or key, and setAlias fails without a stored reg id or with an empty
 * alias. The category argument is ignored by both alias calls. unsetAlias reports -1 for an alias
 * that was never set, but still writes the alias set back.
 */
public class MiPushClient {
    static final String COMMAND_REGISTER = "register";
    static final String COMMAND_SET_ALIAS = "set-alias";
    static final String COMMAND_UNSET_ALIAS = "unset-alias";
    static final long FAILURE = -1L;

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            send(context, COMMAND_REGISTER, null, FAILURE);
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        send(context, COMMAND_REGISTER, regId, 0L);
    }

    public static void setAlias(Context context, String alias, String category) {
        boolean ok = prefs(context).contains("regId") && !TextUtils.isEmpty(alias);
        if (ok) {
            Set<String> aliases = aliases(context);
            aliases.add(alias);
            prefs(context).edit().putStringSet("aliases", aliases).apply();
        }
        send(context, COMMAND_SET_ALIAS, alias, ok ? 0L : FAILURE);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Set<String> aliases = aliases(context);
        boolean ok = aliases.remove(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        send(context, COMMAND_UNSET_ALIAS, alias, ok ? 0L : FAILURE);
    }

    private static Set<String> aliases(Context context) {
        return new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
    }

    private static void send(Context context, String command, String argument, long resultCode) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("command", command).putExtra("argument", argument).putExtra("resultCode", resultCode));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }
}
