/*
 * Adapts Xiaomi MiPush to BasePushClient: registration starts in the constructor, and alias and
 * logout calls go straight to MiPushClient.
 */
package com.garrora.dpush.rom.xiaomi;

import android.app.Application;

import com.garrora.dpush.R;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.rom.BasePushClient;
import com.garrora.dpush.util.ConfigUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushClient extends BasePushClient {
    public XiaomiPushClient(Application application) {
        super(application);
        // The app ID and key come from the manifest meta-data entries XIAOMI_ID and XIAOMI_KEY
        // through ConfigUtils.getMetaData, which cuts a value containing "-talrolix" at its first
        // hyphen.
        MiPushClient.registerPush(application, ConfigUtils.getMetaData(application, "XIAOMI_ID"), ConfigUtils.getMetaData(application, "XIAOMI_KEY"));

    }

    @Override
    public void setAlias(String alias) {
        super.setAlias(alias);
        MiPushClient.setAlias(context, alias, null);
    }


    @Override
    public void loginOut() {
        // The logout event is sent without waiting for the result of unsetAlias.
        MiPushClient.unsetAlias(context, currentAlias, null);
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.setTitle(context.getString(R.string.tip_loginOut));
        receiverInfo.setContent(currentAlias);
        receiverInfo.setPushTarget(PushClientEnum.MI);
        PushReceiverHandleManager.getInstance().onLoginOut(context, receiverInfo);
    }


}
