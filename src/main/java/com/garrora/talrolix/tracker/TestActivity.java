/*
 * Demo screen for the tracker. Tapping the first label initializes it in debug mode, logs in a
 * user, sends a sample event and starts an Activity timer. Tapping the second label or destroying
 * the screen ends that timer. Both click handlers also report the tap to the Sensors Analytics
 * SDK.
 */
package com.garrora.talrolix.tracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrora.talrolix.tracker.event.Source;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_activity_main);
        TextView tv = findViewById(R.id.sample_text);
        TextView tv1 = findViewById(R.id.sample_text_1);
        tv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Only the first tap creates the tracker, with DEBUG(true) pointing it at the
                // default project endpoint. Later taps reuse that instance, but init and login
                // each still send a device registration event.
                DTracker.init(
                        DConfig.build(TestActivity.this)
                                .inteval(10)
                                .DEBUG(true)
                                .appID("test")
                                .clickEnable(true)
                                .appLifeEnable(true)
                                .crashEnable(true)
                );
                DTracker.login("我是一个新用户");
                DTracker.trackEvent()
                        .priority(Source.Priority.HIGHT)
                        .feature("aaaaaa")
                        .event("bbbbbbb")
                        .fullPub(true)
                        .product("ccccc")
                        .page(TestActivity.this)
                        .data("qaz", "wsx")
                        .commit();
                // The returned timer is only used to raise its priority; ending it relies on
                // finding it again by the name Activity.
                DTracker.trackMillisStart("Activity").priority(Source.Priority.HIGHT);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // trackMillisEnd throws if init never ran, which happens when the second label is
                // tapped before the first one.
                if (DTracker.instance != null) {
                    DTracker.trackMillisEnd("Activity");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The same guard is needed here because the screen can close without the first label ever
        // being tapped.
        if (DTracker.instance != null) {
            DTracker.trackMillisEnd("Activity");
        }
        super.onDestroy();
    }
}
