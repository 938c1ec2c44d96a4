/*
 * Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (see com.vivo.push.PushClient).
 * It turns the broadcasts of the vivo service into the callbacks: a "regId" extra is a new reg
 * id, otherwise the "params" extra (a map) is a clicked notification.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else {
            onNotificationMessageClicked(context, new UPSNotificationMessage((Map<String, String>) intent.getSerializableExtra("params")));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
