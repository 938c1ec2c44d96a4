/*
 * Handles Xiaomi MiPush broadcasts and forwards successful outcomes to PushReceiverHandleManager
 * as ReceiverInfo events tagged MI. Notification clicks are parsed from a JSON content payload.
 * Command results for register and set-alias are reported as registration events, which also cache
 * the token and platform, or as alias events. Pass-through messages, arrivals and the
 * register-result callback are accepted but ignored, so registration is handled only through
 * onCommandResult.
 */
package com.garrora.dpush.rom.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.util.DPushLogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiBroadcastReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        DPushLogUtils.i("mi onNotificationMessageClicked: " + miPushMessage.toString());
        // An empty or null content string skips the click entirely.
        if (!TextUtils.isEmpty(miPushMessage.getContent())) {
            String json = miPushMessage.getContent();
            try {
                ReceiverInfo receiverInfo = new ReceiverInfo();
                receiverInfo.setPushTarget(PushClientEnum.MI);
                JSONObject contentJSON = new JSONObject(json);
                // getString and get throw JSONException when a key is absent. The payload must
                // therefore carry title, content, url and extra, or the click is only printed and
                // never reported.
                String title = contentJSON.getString("title");
                String content = contentJSON.getString("content");
                String url = contentJSON.getString("url");
                Object extra = contentJSON.get("extra");
                // A nested object such as {"id":7} is stored as its JSON text, and a string is
                // stored as is. Any other type leaves extra unset.
                if (extra instanceof JSONObject) {
                    receiverInfo.setExtra(((JSONObject) extra).toString());
                } else if (extra instanceof String) {
                    receiverInfo.setExtra((String) extra);

                }

                receiverInfo.setTitle(title);
                receiverInfo.setContent(content);
                receiverInfo.setUrl(url);
                PushReceiverHandleManager.getInstance().onNotificationOpened(context, receiverInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        DPushLogUtils.i("mi onCommandResult = " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String content = null;
        // The first command argument holds the value of interest: the registration ID for
        // register, and the alias for set-alias. With no arguments it stays null.
        if (arguments != null && arguments.size() > 0) {
            content = arguments.get(0);
        }
        if ("register".equals(command)) {
            // A result code of 0 means success; failures and any other command produce no event.
            // For example, set-alias with arguments ["user42"] and code 0 reports alias user42.
            if (miPushCommandMessage.getResultCode() == 0L) {
                ReceiverInfo receiverInfo = new ReceiverInfo();
                receiverInfo.setPushTarget(PushClientEnum.MI);
                receiverInfo.setToken(content);
                PushReceiverHandleManager.getInstance().onRegistration(context, receiverInfo);
                DPushTokenCache.putToken(context, content);
                DPushTokenCache.putPlatform(context, PushClientEnum.MI.toString());
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                ReceiverInfo receiverInfo = new ReceiverInfo();
                receiverInfo.setPushTarget(PushClientEnum.MI);
                receiverInfo.setAlias(content);
                PushReceiverHandleManager.getInstance().onAliasSet(context, receiverInfo);
            }

        }

    }


}
