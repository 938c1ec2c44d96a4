/*
 * Receives OPPO push SDK callbacks; each override first runs the SDK's own handling and then logs
 * the message. Only app messages go further: their title and content become an OPPO-tagged
 * ReceiverInfo passed to PushReceiverHandleManager as a received notification. SPT data and
 * command messages are only logged.
 */
package com.garrora.dpush.rom.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.util.DPushLogUtils;

/**
 * OPPO消息处理
 *
 */
public class OppoMessageService extends PushService {
    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        DPushLogUtils.d("oppo " + "processMessage: " + "handle:" + appMessage);
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.setTitle(appMessage.getTitle());
        receiverInfo.setContent(appMessage.getContent());
        receiverInfo.setPushTarget(PushClientEnum.OPPO);
        // No url or extra is copied here, unlike the click path in OppoLoadActivity, so
        // received-notification handlers see only the title and content.
        PushReceiverHandleManager.getInstance().onNotificationReceived(context, receiverInfo);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        DPushLogUtils.d("oppo spt " + "processMessage: " + "handle:" + sptDataMessage);
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        DPushLogUtils.d("oppo " + "command processMessage: " + commandMessage);
    }

}
