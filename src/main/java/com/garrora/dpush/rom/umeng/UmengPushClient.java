/*
 * Connects the Umeng push SDK to the shared push framework. Construction initialises the SDK from
 * manifest metadata and registers the device; the resulting token is reported to
 * PushReceiverHandleManager and cached together with the platform name. setAlias binds an alias
 * and reports success. loginIn marks app start and installs a click handler that turns a
 * notification's custom JSON payload into an opened-notification event. Every event is dispatched
 * as a ReceiverInfo tagged UMENG.
 */
package com.garrora.dpush.rom.umeng;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.dpush.R;
import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.rom.BasePushClient;
import com.garrora.dpush.util.ConfigUtils;
import com.garrora.dpush.util.DPushLogUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟推送
 */
public class UmengPushClient extends BasePushClient {

    /**
     * init runs after super(application), which supplies the inherited context and application
     * fields it uses.
     */
    public UmengPushClient(Application application) {
        super(application);
        init();
        DPushLogUtils.d("UmengPushClient");
    }

    /**
     * 初始化
     */
    private void init() {
        // Both values come from the app's manifest metadata: the app key and the message secret,
        // which is passed as the last argument to UMConfigure.init.
        String appKey = ConfigUtils.getMetaData(context, "UMENG_APPKEY");
        String pushSecret = ConfigUtils.getMetaData(context, "UMENG_MESSAGE_SECRET");
        //调用sdk
        UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Registration completes asynchronously, so the token exists only once onSuccess runs.
        // When registration fails, nothing is reported or cached.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                ReceiverInfo receiverInfo = new ReceiverInfo();
                // The token goes into both the content and token fields, and a localized login tip
                // becomes the title.
                receiverInfo.setContent(deviceToken);
                receiverInfo.setToken(deviceToken);
                receiverInfo.setTitle(context.getString(R.string.tip_loginIn));
                receiverInfo.setPushTarget(PushClientEnum.UMENG);
                PushReceiverHandleManager.getInstance().onRegistration(application, receiverInfo);
                // The platform is stored in its enum string form alongside the token.
                DPushTokenCache.putToken(context, deviceToken);
                DPushTokenCache.putPlatform(context, PushClientEnum.UMENG.toString());

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void setAlias(String alias) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The alias is added under a fixed alias type string. Only a successful result is
        // reported; a failure produces no event.
        mPushAgent.addAlias(alias, "kUMessageAliasTypeTeacher", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                if (isSuccess) {
                    ReceiverInfo receiverInfo = new ReceiverInfo();
                    receiverInfo.setTitle(context.getString(R.string.tip_setalias));
                    receiverInfo.setAlias(alias);
                    receiverInfo.setPushTarget(PushClientEnum.UMENG);
                    PushReceiverHandleManager.getInstance().onAliasSet(application, receiverInfo);
                }
            }
        });
    }


    @Override
    public void loginIn(final Activity activity) {
        PushAgent.getInstance(activity).onAppStart();

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                DPushLogUtils.i("umeng " + "getNotification" + msg.toString());
                return super.getNotification(context, msg);
            }
        };

        // launchApp, openUrl and openActivity keep the SDK's default behaviour; only custom
        // actions are routed into the framework.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                DPushLogUtils.i("umeng " + "dealWithCustomAction" + uMessage.toString());
                String custom = uMessage.custom;
                // A null or empty custom payload is ignored and no event is raised.
                if (!TextUtils.isEmpty(custom)) {
                    ReceiverInfo receiverInfo = new ReceiverInfo();
                    receiverInfo.setPushTarget(PushClientEnum.UMENG);
                    // If custom is not a JSON object or lacks any of the four keys, parsing
                    // throws and the click is dropped, as for Xiaomi.
                    try {
                        JSONObject customJSON = new JSONObject(custom);
                        String title = customJSON.getString("title");
                        String content = customJSON.getString("content");
                        String url = customJSON.getString("url");
                        // extra may be a nested object or a string. For example, {"extra":{"k":1}}
                        // yields the string {"k":1}, while a number or boolean leaves extra unset
                        // but the event is still dispatched.
                        Object extraObject = customJSON.get("extra");
                        if (extraObject instanceof JSONObject) {
                            receiverInfo.setExtra(((JSONObject) extraObject).toString());
                        } else if (extraObject instanceof String) {
                            receiverInfo.setExtra(((String) extraObject));
                        }
                        receiverInfo.setTitle(title);
                        receiverInfo.setContent(content);
                        receiverInfo.setUrl(url);
                        // The event is tied to the activity passed to loginIn, not to the context
                        // the click arrives with.
                        PushReceiverHandleManager.getInstance().onNotificationOpened(activity, receiverInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    public void loginOut() {
        // Logging out only runs the base class behaviour; no Umeng-specific unregistering happens
        // here.
        super.loginOut();
    }
}
