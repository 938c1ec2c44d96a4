package com.garrora.dpush.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrora.dpush.model.ReceiverInfo;

/**
 * Base of the app's push receiver. PushReceiverHandleManager sends each event as a broadcast to
 * the app's own package, with one of the actions below and the ReceiverInfo as an extra; the
 * subclass is registered in the manifest for these actions and overrides the callbacks it needs.
 * onReceiveMessage and onTokenSet have no sender yet.
 */
public abstract class DPushReceiver extends BroadcastReceiver {
    public static final String ACTION_INIT_RESULT = "com.garrora.dpush.action.INIT_RESULT";
    public static final String ACTION_NOTIFICATION = "com.garrora.dpush.action.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_CLICK = "com.garrora.dpush.action.NOTIFICATION_CLICK";
    public static final String ACTION_SET_ALIAS = "com.garrora.dpush.action.SET_ALIAS";
    public static final String ACTION_LOGIN_OUT = "com.garrora.dpush.action.LOGIN_OUT";
    public static final String EXTRA_INFO = "com.garrora.dpush.extra.INFO";

    @Override
    public final void onReceive(Context context, Intent intent) {
        ReceiverInfo info = (ReceiverInfo) intent.getSerializableExtra(EXTRA_INFO);
        switch (String.valueOf(intent.getAction())) {
            case ACTION_INIT_RESULT:
                onInitResult(context, info);
                break;
            case ACTION_NOTIFICATION:
                onReceiveNotification(context, info);
                break;
            case ACTION_NOTIFICATION_CLICK:
                onReceiveNotificationClick(context, info);
                break;
            case ACTION_SET_ALIAS:
                onSetAlias(context, info);
                break;
            case ACTION_LOGIN_OUT:
                onLoginOut(context, info);
                break;
        }
    }

    public void onReceiveMessage(Context context, ReceiverInfo info) {
    }

    public void onInitResult(Context context, ReceiverInfo info) {
    }

    public void onReceiveNotification(Context context, ReceiverInfo info) {
    }

    public void onReceiveNotificationClick(Context context, ReceiverInfo info) {
    }

    public void onTokenSet(Context context, ReceiverInfo info) {
    }

    public void onSetAlias(Context context, ReceiverInfo info) {
    }

    public void onLoginOut(Context context, ReceiverInfo info) {
    }
}
