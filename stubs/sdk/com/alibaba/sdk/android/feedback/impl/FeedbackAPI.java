/*
 * Stand-in for Alibaba's cloud feedback SDK (com.alibaba.sdk.android.feedback), which no registry
 * here serves and whose service can't be reached here. Only the calls the project makes: init with
 * the application (NorthStarApplication) and open the feedback page, here the plain
 * FeedbackActivity. Before init the application is taken from utilcode's Utils.getApp().
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class FeedbackAPI {
    private static Application application;

    /** The keys identify the app to the vendor's service, which the stand-in has none of. */
    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
        Context context = application != null ? application : Utils.getApp();
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
