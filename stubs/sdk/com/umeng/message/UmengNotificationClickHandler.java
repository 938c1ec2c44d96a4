/*
 * Stand-in for Umeng's UmengNotificationClickHandler (see PushAgent): the actions of a clicked
 * notification, to override. This stand-in delivers no notification, so they stay empty.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
