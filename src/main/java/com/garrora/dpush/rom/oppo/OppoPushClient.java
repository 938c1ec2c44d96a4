package com.garrora.dpush.rom.oppo;

import android.app.Application;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.garrora.dpush.R;
import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.rom.BasePushClient;
import com.garrora.dpush.util.ConfigUtils;
import com.garrora.dpush.util.DPushLogUtils;

/**
 * OPPO client. The register id comes back through onRegister; messages and clicks arrive in
 * OppoMessageService and OppoLoadActivity.
 */
public class OppoPushClient extends BasePushClient {

    public OppoPushClient(Application application) {
        super(application);
        // The app key and secret come from manifest meta-data. A missing entry passes null.
        PushManager.getInstance().register(context, ConfigUtils.getMetaData(context, "OPPO_APPKEY"), ConfigUtils.getMetaData(context, "OPPO_APPSECRET"), new PushAdapter() {
            @Override
            public void onRegister(int code, String regId) {
                DPushLogUtils.i("oppo onRegister code =" + code);
                // Only code 0 is success; other codes are only logged.
                if (code == 0) {
                    ReceiverInfo receiverInfo = new ReceiverInfo();
                    receiverInfo.setTitle(context.getString(R.string.tip_loginIn));
                    receiverInfo.setContent("oppo loginIn success");
                    receiverInfo.setPushTarget(PushClientEnum.OPPO);
                    receiverInfo.setToken(regId);
                    PushReceiverHandleManager.getInstance().onRegistration(context, receiverInfo);
                    DPushTokenCache.putToken(context, regId);
                    DPushTokenCache.putPlatform(context, PushClientEnum.OPPO.toString());
                }
            }
        });
    }
}
