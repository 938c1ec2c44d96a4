/*
 * Stand-in for the OPPO push SDK's PushService (see PushManager). The OPPO service starts it with
 * a notification's "title" and "content" extras; it hands them to processMessage as an AppMessage.
 * Data and command messages are never sent by this stand-in.
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            processMessage(this, new AppMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }
}
