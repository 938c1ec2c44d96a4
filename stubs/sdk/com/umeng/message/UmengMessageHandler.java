/*
 * Stand-in for Umeng's UmengMessageHandler (see PushAgent). A null notification means "use the
 * default style"; this stand-in never delivers a message to it.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
