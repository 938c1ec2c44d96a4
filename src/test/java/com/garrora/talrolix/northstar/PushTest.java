/*
 * Robolectric tests of the app's push wiring. Before each test, the device manufacturer is set so
 * that DPushManager.init picks the "MI" platform, and setup waits until that platform and its
 * token are in DPushTokenCache. Each test then drives the app through AppTestSupport against the
 * shared StubServer. The tests check three things: the device report carries the token and maker,
 * and logging in switches the alias and report to the user; a click broadcast opens the splash and
 * then the question page; and the logout event marks the device offline and drops the alias. last
 * and aliases read back what the server and the push client's preferences recorded.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garrora.dpush.DPushManager;
import com.garrora.dpush.cache.DPushTokenCache;
import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.QuestionDetailActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;
import com.garrora.talrolix.northstar.utils.LiveDataBus;
import com.garrora.talrolix.northstar.utils.UUIDUtils;

import java.time.Duration;
import java.util.Set;



import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * The Robolectric application used by setup, the broadcasts and the preference lookups in
     * aliases.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Push token read once in setup; last and the await conditions match server hits against it,
     * so every test relies on setup having filled it.
     */
    private String token;

    /** A Xiaomi phone: the app's start registers with the MiPush stand-in, whose token is cached. */
    @Before
    public void startOnXiaomi() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.releaseRoutes();
        // Permissions are granted before the push manager is initialised, so any check it makes
        // during init already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs tasks already queued on the main looper before the manufacturer changes.
        shadowOf(Looper.getMainLooper()).idle();
        // Must come before init: the await below expects the platform chosen during init to be
        // "MI".
        ShadowBuild.setManufacturer("Xiaomi");
        DPushManager.getInstance().init(app);
        // Registration completes asynchronously, so setup polls the cache until the platform is
        // recorded before reading the token.
        AppTestSupport.await("the MiPush token", () -> "MI".equals(DPushTokenCache.getPlatform(app)));
        token = DPushTokenCache.getToken(app);
    }

    @After
    public void logOutQuietly() {
        // Clears the logged-in user after each test, so the next test's first device report again
        // carries passport_id "0".
        UserInfoManager.instance.clear();
    }

    @Test
    public void startReportsTokenAndLoginSetsAlias() throws Exception {
        // The report is sent in the background, so the test polls until the server has any online
        // state for this token (non-null).
        AppTestSupport.enterMain(AppTestSupport.launch().get());
        AppTestSupport.await("the device report", () -> server.deviceOnline(token) != null);
        // last picks the newest report whose push_id is this token, so hits carrying other tokens
        // are ignored.
        StubServer.Hit report = last("/bjx/api/amp/device/report");
        assertEquals("mi", report.params.get("maker"));
        assertNotNull(report.params.get("device"));
        assertEquals(UUIDUtils.Companion.buidleID().getUUID(), report.params.get("device"));
        // Before login the report carries passport_id "0"; after logIn below, the same endpoint is
        // hit again with the user's id "1".
        assertEquals("0", report.params.get("passport_id"));

        logIn();
        // Both conditions are polled together because the alias and the second report may land in
        // either order.
        AppTestSupport.await("the alias and the report as the user", () -> aliases().contains("1")
                && "1".equals(last("/bjx/api/amp/device/report").params.get("passport_id")));
    }

    @Test
    public void clickWhileNotRunningOpensSplashThenThePage() throws Exception {
        // The url is a percent-encoded app link naming question 1, and extra carries the
        // click_callback URL with the token as msg, so the later check can match the callback to
        // this click.
        JSONObject content = new JSONObject().put("title", "New answer").put("content", "Your question was answered")
                .put("url", "talrolix%3A%2F%2Fconsultation%2Fredirect%2FconsultationDetail%3Fquestion_id%3D1")
                .put("extra", new JSONObject().put("click_callback", server.baseUrl() + "/push/click?msg=" + token)
                        .put("msg_type", 1).put("id", "1"));
        // The broadcast is limited to the app's own package, so only its receiver gets the click.
        Intent click = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("type", "clicked").putExtra("content", content.toString());
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();

        // With no screen alive, the click must start only the splash; peekNextStartedActivity
        // returning null proves nothing else started alongside it.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Setting up the splash and advancing the clock by its delay lets it forward to the
        // screens the click asked for.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        // the latest start comes first: the page, then the main screen under it
        Intent page = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("question_id"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("fragmentName"));
        // Main is set up before waiting so that a live screen exists, which the second click below
        // relies on to open the page directly.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        AppTestSupport.await("the click callback", () -> server.requests().stream()
                .anyMatch(h -> h.path.equals("/push/click") && token.equals(h.params.get("msg"))));

        // with a screen alive the page opens at once
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        // This time no splash is expected: the very next started activity is the question page.
        page = shadowOf(app).getNextStartedActivity();
        assertEquals("1", page.getStringExtra("question_id"));
    }

    @Test
    public void logoutSendsDeviceOfflineAndRemovesAlias() throws Exception {
        AppTestSupport.enterMain(AppTestSupport.launch().get());
        logIn();
        // Checks Boolean.TRUE rather than non-null, since the server reports false after a logout
        // and only TRUE proves the device is online.
        AppTestSupport.await("online and alias", () -> Boolean.TRUE.equals(server.deviceOnline(token)) && aliases().contains("1"));

        // what the settings screen's logout does
        UserInfoManager.instance.clear();
        LiveDataBus.Companion.getInstance().getChannel("user_logout_success_event", Boolean.class).postValue(true);
        // Waits for FALSE rather than null, since the device was reported before; the alias check
        // then runs only after the offline report has landed.
        AppTestSupport.await("offline", () -> Boolean.FALSE.equals(server.deviceOnline(token)));
        assertFalse(aliases().contains("1"));
    }

    /** Logs in on the stand-in server and does what the login screen does with the answer. */
    private static void logIn() throws Exception {
        // Signs in through AppTestSupport; the user's id "1" is what the alias and report checks
        // expect. The login event is posted by hand, as the login screen would.
        AppTestSupport.logIn("13800000000", "abc12345");
        LiveDataBus.Companion.getInstance().getChannel("user_login_success_event", Boolean.class).postValue(true);
    }

    /**
     * Scans every recorded hit and keeps the last match, so the newest request to path with this
     * token as push_id wins; returns null when none matches.
     */
    private StubServer.Hit last(String path) {
        StubServer.Hit last = null;
        for (StubServer.Hit h : server.requests()) {
            if (h.path.equals(path) && token.equals(h.params.get("push_id"))) last = h;
        }
        return last;
    }

    /** The aliases the MiPush stand-in holds for this device. */
    private Set<String> aliases() {
        // Reads the set the push client stores in its preferences; an empty set is the default, so
        // contains checks never meet null.
        return app.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE).getStringSet("aliases", java.util.Collections.<String>emptySet());
    }
}
