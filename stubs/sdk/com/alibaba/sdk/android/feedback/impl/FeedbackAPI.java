/*
 * Stand-in for Alibaba's cloud feedback SDK (com.alibaba.sdk.android.feedback), which no registry
 * here serves and whose service can't be reached here. Only the call the project makes: open the
 * feedback page, here the plain FeedbackActivity. The project never calls FeedbackAPI.init, so the
 * application is taken from utilcode's Utils.getApp().
 */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class FeedbackAPI {

    public static void openFeedbackActivity() {
        Context context = Utils.getApp();
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
