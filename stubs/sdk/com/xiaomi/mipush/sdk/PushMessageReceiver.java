/*
 * Stand-in for the Xiaomi MiPush SDK's PushMessageReceiver (see MiPushClient). It turns the
 * broadcasts of the MiPush service into the callbacks: a "command" extra is a command result,
 * otherwise "type" (clicked, arrived, else pass-through) and "content" describe a message.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

/**
 * A register result goes to onReceiveRegisterResult and then also to onCommandResult. A broadcast
 * without a resultCode reads as failure (-1). A missing or unknown type counts as pass-through.
 * Every callback is empty, left for the app to override.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            String argument = intent.getStringExtra("argument");
            MiPushCommandMessage message = new MiPushCommandMessage(command,
                    argument == null ? Collections.<String>emptyList() : Collections.singletonList(argument),
                    intent.getLongExtra("resultCode", MiPushClient.FAILURE));
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"));
        String type = intent.getStringExtra("type");
        if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, message);
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
