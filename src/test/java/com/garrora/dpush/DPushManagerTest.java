/*
 * Robolectric tests of the push manager. Each test sets the device manufacturer, initialises and
 * logs in, then checks which platform the token cache records and which broadcasts reach a
 * receiver registered at run time. Before each test the main looper is drained and the token cache
 * preferences are cleared, so a token saved while the application started cannot satisfy the
 * assertions. The manager is a shared singleton, so every test depends on this reset rather than
 * on a fresh instance.
 */
package com.garrora.dpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.dpush.handle.DPushReceiver;
import com.garrora.dpush.model.PushClientEnum;
import com.garrora.dpush.model.ReceiverInfo;
import com.garrora.dpush.rom.oppo.OppoLoadActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DPushManagerTest {

    /** Stands in for the app's receiver, registered at run time for the same actions. */
    static class Recorder extends DPushReceiver {
        /**
         * Keyed by event kind. A later broadcast of the same kind overwrites the earlier one, so a
         * test sees only the latest info for each kind.
         */
        final Map<String, ReceiverInfo> heard = new HashMap<>();

        @Override
        public void onInitResult(Context context, ReceiverInfo info) {
            heard.put("init", info);
        }

        @Override
        public void onReceiveNotificationClick(Context context, ReceiverInfo info) {
            heard.put("click", info);
        }

        @Override
        public void onSetAlias(Context context, ReceiverInfo info) {
            heard.put("alias", info);
        }

        @Override
        public void onLoginOut(Context context, ReceiverInfo info) {
            heard.put("logout", info);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DPushManager manager = DPushManager.getInstance();
    private final Recorder receiver = new Recorder();

    @Before
    public void registerReceiver() {
        // NorthStarApplication has started push already: let that finish, then forget its token
        shadowOf(Looper.getMainLooper()).idle();
        // commit writes synchronously, so the cleared cache is in place before the test's first
        // init.
        app.getSharedPreferences("dpush_token_cache", Context.MODE_PRIVATE).edit().clear().commit();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{DPushReceiver.ACTION_INIT_RESULT, DPushReceiver.ACTION_NOTIFICATION,
                DPushReceiver.ACTION_NOTIFICATION_CLICK, DPushReceiver.ACTION_SET_ALIAS, DPushReceiver.ACTION_LOGIN_OUT}) {
            filter.addAction(action);
        }
        // Registered on the application for all five actions, so the recorder hears every
        // broadcast the tests assert on.
        app.registerReceiver(receiver, filter);
    }

    @Test
    public void initPicksTheMakersClientAndRegisters() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Huawei has no SDK: its client registers nothing (and is not the Umeng fallback)
        ShadowBuild.setManufacturer("HUAWEI");
        // init, then loginIn, then draining the main looper delivers any queued broadcasts before
        // the cache and the recorder are read.
        manager.init(app);
        manager.loginIn(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DPushTokenCache.getPlatform(app));
        assertTrue(receiver.heard.isEmpty());

        // Each row pairs a manufacturer string with the platform name expected in the token cache;
        // valueOf turns that name into the enum the init broadcast is expected to report.
        String[][] makers = {{"Xiaomi", "MI"}, {"vivo", "VIVO"}, {"OPPO", "OPPO"}, {"Google", "UMENG"}};
        for (String[] maker : makers) {
            ShadowBuild.setManufacturer(maker[0]);
            manager.init(app);
            manager.loginIn(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(maker[1], DPushTokenCache.getPlatform(app));
            // remove rather than get, so a row cannot pass on the init result left by the previous
            // row.
            ReceiverInfo info = receiver.heard.remove("init");
            assertEquals(PushClientEnum.valueOf(maker[1]), info.getPushTarget());
            assertNotNull(info.getToken());
            // The token delivered in the broadcast must be the same one saved in the cache.
            assertEquals(info.getToken(), DPushTokenCache.getToken(app));
        }
    }

    @Test
    public void loginOutRemovesTheAliasThatLoginInSet() {
        ShadowBuild.setManufacturer("Xiaomi");
        manager.init(app);
        manager.setAlias("parent-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("parent-42", receiver.heard.get("alias").getAlias());

        // The alias set above is expected to come back as the content of the logout broadcast.
        manager.loginOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("parent-42", receiver.heard.get("logout").getContent());
    }

    @Test
    public void vendorNotificationClickReachesReceiverWithUrlAndExtra() {
        // OPPO opens OppoLoadActivity with the notification's fields as extras
        Intent click = new Intent(app, OppoLoadActivity.class).putExtra("title", "New answer")
                .putExtra("url", "talrolix%3A%2F%2Fmain%2Fredirect%2Fmain").putExtra("extra", "{\"id\":\"7\"}");
        // create runs the activity's onCreate, which is expected to forward the click to the
        // receiver and then finish the activity.
        OppoLoadActivity activity = Robolectric.buildActivity(OppoLoadActivity.class, click).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        ReceiverInfo info = receiver.heard.get("click");
        assertEquals(PushClientEnum.OPPO, info.getPushTarget());
        // The url reaches the receiver still percent-encoded, exactly as it was put into the
        // intent.
        assertEquals("talrolix%3A%2F%2Fmain%2Fredirect%2Fmain", info.getUrl());
        assertEquals("{\"id\":\"7\"}", info.getExtra());
    }
}
