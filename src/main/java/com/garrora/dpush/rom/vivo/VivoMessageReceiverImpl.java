/*
 * Receives callbacks from the vivo push SDK and turns them into ReceiverInfo events for
 * PushReceiverHandleManager. A newly issued registration ID is reported as a login and cached with
 * the VIVO platform tag. A tapped notification is rebuilt from its custom parameters and reported
 * as opened.
 */
package com.garrora.dpush.rom.vivo;

import android.content.Context;

import com.garrora.dpush.R;
import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.util.DPushLogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoMessageReceiverImpl extends OpenClientPushMessageReceiver {

    /**
     * Mirrors the success branch of VivoPushClient.loginIn, so a reg ID delivered by either path
     * reaches handlers and the cache in the same way.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.setTitle(context.getString(R.string.tip_loginIn));
        receiverInfo.setContent("vivo loginIn success");
        receiverInfo.setPushTarget(PushClientEnum.VIVO);
        receiverInfo.setToken(regId);
        PushReceiverHandleManager.getInstance().onRegistration(context, receiverInfo);
        DPushTokenCache.putToken(context, regId);
        DPushTokenCache.putPlatform(context, PushClientEnum.VIVO.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        DPushLogUtils.d("vivo upsNotificationMessage=" + upsNotificationMessage.toString());
        // The fields come only from the notification's custom parameters, so any key the sender
        // did not set leaves that field null.
        Map<String, String> params = upsNotificationMessage.getParams();
        String title = params.get("title");
        String content = params.get("content");
        String url = params.get("url");
        String extra = params.get("extra");
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.setPushTarget(PushClientEnum.VIVO);
        receiverInfo.setTitle(title);
        receiverInfo.setContent(content);
        receiverInfo.setUrl(url);
        receiverInfo.setExtra(extra);
        PushReceiverHandleManager.getInstance().onNotificationOpened(context, receiverInfo);
    }
}
