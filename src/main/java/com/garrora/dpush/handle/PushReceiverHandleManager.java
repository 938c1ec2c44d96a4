/*
 * Turns each client event into a broadcast limited to this app's package. The five public methods
 * differ only in the action they hand to send, which logs the action with the ReceiverInfo's
 * toString and then broadcasts it. The app's DPushReceiver subclass reads the info back from
 * EXTRA_INFO and calls the callback that matches the action. Callers reach the shared instance
 * through getInstance.
 */
package com.garrora.dpush.handle;

import android.content.Context;
import android.content.Intent;

import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.util.DPushLogUtils;

/**
 * Hands the clients' events to the app's DPushReceiver: each method sends the action that
 * DPushReceiver maps to its callback, limited to this app's package.
 */
public class PushReceiverHandleManager {
    private static PushReceiverHandleManager instance;

    /**
     * Created on the first call; synchronized so that two threads calling at once still get the
     * same instance.
     */
    public static synchronized PushReceiverHandleManager getInstance() {
        if (instance == null) {
            instance = new PushReceiverHandleManager();
        }
        return instance;
    }

    public void onRegistration(Context context, ReceiverInfo info) {
        send(context, DPushReceiver.ACTION_INIT_RESULT, info);
    }

    public void onNotificationReceived(Context context, ReceiverInfo info) {
        send(context, DPushReceiver.ACTION_NOTIFICATION, info);
    }

    public void onNotificationOpened(Context context, ReceiverInfo info) {
        send(context, DPushReceiver.ACTION_NOTIFICATION_CLICK, info);
    }

    public void onAliasSet(Context context, ReceiverInfo info) {
        send(context, DPushReceiver.ACTION_SET_ALIAS, info);
    }

    public void onLoginOut(Context context, ReceiverInfo info) {
        send(context, DPushReceiver.ACTION_LOGIN_OUT, info);
    }

    private void send(Context context, String action, ReceiverInfo info) {
        DPushLogUtils.d(action + " " + info);
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(DPushReceiver.EXTRA_INFO, info));
    }
}
