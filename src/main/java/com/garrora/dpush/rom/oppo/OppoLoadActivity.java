/*
 * Trampoline activity for OPPO notification clicks. It copies the title, content, url and extra
 * strings from its launch extras into a ReceiverInfo tagged OPPO and hands it to
 * PushReceiverHandleManager as an opened notification. It finishes at once on every path, so it
 * shows no screen of its own.
 */
package com.garrora.dpush.rom.oppo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrora.dpush.handle.PushReceiverHandleManager;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.util.DPushLogUtils;

import java.util.Set;

public class OppoLoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the OPPO notification click. Without them nothing is dispatched and the
        // activity just finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.keySet() != null) {
            Set<String> set = bundle.keySet();
            ReceiverInfo receiverInfo = new ReceiverInfo();
            receiverInfo.setPushTarget(PushClientEnum.OPPO);
            if (set != null) {
                // Keys other than the four below are ignored. A value under one of them that is
                // not a String reaches its setter as null, because Bundle.getString returns null
                // for other types.
                for (String key : set) {
                    String value = bundle.getString(key);
                    switch (key) {
                        case "title":
                            receiverInfo.setTitle(value);
                            break;
                        case "content":
                            receiverInfo.setContent(value);
                            break;
                        case "url":
                            receiverInfo.setUrl(value);
                            break;
                        case "extra":
                            receiverInfo.setExtra(value);
                            break;
                    }
                }
            }
            DPushLogUtils.i("oppo OppoLoadActivity: " + receiverInfo.toString());
            // Dispatch happens even when none of the four keys was present, so the handler can
            // receive a ReceiverInfo that holds only the push target.
            PushReceiverHandleManager.getInstance().onNotificationOpened(this, receiverInfo);
            finish();
        } else {
            DPushLogUtils.i("oppo OppoLoadActivity: bundle is null!");
            finish();
        }
    }
}
