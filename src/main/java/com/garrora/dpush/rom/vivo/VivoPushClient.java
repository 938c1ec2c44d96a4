/*
 * Drives the vivo push SDK behind the BasePushClient interface. The SDK is initialized once in the
 * constructor. loginIn turns push on and, when the SDK reports state 0, reads the registration ID,
 * reports it and caches it. setAlias binds an alias and reports it on state 0. loginOut turns push
 * off, unbinds the alias held in currentAlias and reports the logout. The fields context, activity
 * and currentAlias are inherited from BasePushClient.
 */
package com.garrora.dpush.rom.vivo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garrora.dpush.R;
import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.rom.BasePushClient;
import com.garrora.dpush.util.DPushLogUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushClient extends BasePushClient {

    public VivoPushClient(Application application) {
        super(application);
        // init reads the application field, so it must run after super(application).
        init();
    }

    private void init() {
        PushClient.getInstance(application.getApplicationContext()).initialize();
    }

    @Override
    public void setAlias(final String alias) {
        super.setAlias(alias);
        PushClient.getInstance(application.getApplicationContext()).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                DPushLogUtils.i("vivo setAlias state =" + state);
                // State 0 is the only case treated as success; any other state is logged and
                // produces no event.
                if (state == 0) {
                    ReceiverInfo receiverInfo = new ReceiverInfo();
                    receiverInfo.setTitle(context.getString(R.string.tip_setalias));
                    receiverInfo.setAlias(alias);
                    receiverInfo.setPushTarget(PushClientEnum.VIVO);
                    PushReceiverHandleManager.getInstance().onAliasSet(activity, receiverInfo);
                }
            }
        });
    }


    @Override
    public void loginIn(Activity activity) {
        super.loginIn(activity);
        PushClient.getInstance(application.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                DPushLogUtils.i("vivo loginIn state =" + state);
                if (state == 0) {
                    Log.i("loginIn", "vivo loginIn success");
                    // The reg ID is read from the SDK only after turnOnPush succeeds, and it is
                    // then cached with the VIVO platform tag for later lookups.
                    String regId = PushClient.getInstance(application).getRegId();
                    ReceiverInfo receiverInfo = new ReceiverInfo();
                    receiverInfo.setTitle(context.getString(R.string.tip_loginIn));
                    receiverInfo.setContent("vivo loginIn success");
                    receiverInfo.setPushTarget(PushClientEnum.VIVO);
                    receiverInfo.setToken(regId);
                    PushReceiverHandleManager.getInstance().onRegistration(context, receiverInfo);
                    DPushTokenCache.putToken(context, regId);
                    DPushTokenCache.putPlatform(context, PushClientEnum.VIVO.toString());
                }
            }
        });
    }


    @Override
    public void loginOut() {
        // Both SDK calls pass a null listener, so their results are not awaited. onLoginOut is
        // sent immediately, with the alias being unbound as its content.
        PushClient.getInstance(application).turnOffPush(null);
        PushClient.getInstance(application).unBindAlias(currentAlias, null);
        ReceiverInfo receiverInfo = new ReceiverInfo();
        receiverInfo.setTitle(context.getString(R.string.tip_loginOut));
        receiverInfo.setContent(currentAlias);
        receiverInfo.setPushTarget(PushClientEnum.VIVO);
        PushReceiverHandleManager.getInstance().onLoginOut(context, receiverInfo);
    }


}
