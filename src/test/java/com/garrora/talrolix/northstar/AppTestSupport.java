package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garrora.talrolix.drouter.DRouter;
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept;
import com.garrora.talrolix.drouter.interceptor.URIInterceptManager;
import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.northstar.common.InterceptCallbackHelper;
import com.garrora.talrolix.northstar.manager.ShortVoiceManager;
import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.model.LoginBean;
import com.garrora.talrolix.northstar.net.Api;
import com.garrora.talrolix.northstar.net.config.UrlConfig;
import com.garrora.talrolix.northstar.net.model.BaseResult;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the app as its host does, against the stand-in server. */
final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /**
     * The one stand-in server of this run. UrlConfig reads the host once and the Retrofit service is built
     * once, so every test talks to the server started first. A host already given (-Dnorthstar.api.host=...,
     * e.g. a server started alone) is left as it is.
     */
    static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
            if (System.getProperty(UrlConfig.API_HOST_PROPERTY) == null) {
                System.setProperty(UrlConfig.API_HOST_PROPERTY, server.baseUrl());
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // a little clock too, for layout passes and animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The launcher intent from the manifest, started as the launcher does. */
    static ActivityController<SplashActivity> launch() throws Exception {
        server();
        // a route that an earlier test left held at the login gate ends, as when its login page closes
        InterceptCallbackHelper.instance.onStop();
        releaseRoutes();
        // the voice player is process-wide too: a new start of the app has nothing playing
        ShortVoiceManager.instance.stop();
        // tracked events are sent to no host but this machine
        SensorsDataAPI.sharedInstance().setServerUrl("http://127.0.0.1:1/sa");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** After the splash delay: the intent the splash started, which the test then starts. */
    static MainActivity enterMain(Activity splash) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        Intent next = started(splash);
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The next page started from the activity; routes behind an interceptor start it asynchronously. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await("a started page", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launch with the permissions granted, straight to the main screen. */
    static MainActivity startApp() throws Exception {
        grantPermissions();
        return enterMain(launch().get());
    }

    /** Logs in through the app's own API and keeps the user as the login screen does (or logs out). */
    static void logIn(String phone, String password) throws Exception {
        server();
        UserInfoManager.instance.clear();
        if (phone == null) {
            return;
        }
        UserInfoManager.instance.saveUserInfo(login(phone, password).getResult());
    }

    /** The server's answer to the app's login call. */
    static BaseResult<LoginBean> login(String phone, String password) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StubServer.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String cipherText = Base64.getEncoder().encodeToString(aes.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        return Api.Companion.getInstance().getINorthStar().login(phone, cipherText).blockingFirst();
    }

    /** Selects a bottom tab and returns its fragment, shown. */
    static Fragment selectTab(MainActivity main, int position, int title) throws InterruptedException {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        Fragment[] tab = new Fragment[1];
        await("tab " + position, () -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(title))) != null
                && tab[0].isResumed());
        return tab[0];
    }

    /** A finger drag over a refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    static void drag(View refreshLayout, int dy) {
        float x = refreshLayout.getWidth() / 2f, y = dy > 0 ? 10 : refreshLayout.getHeight() - 10;
        swipe(refreshLayout, x, y, x, y + dy);
    }

    /** A finger from (x, y) to (x2, y2) in four moves, then lifted. */
    static void swipe(View view, float x, float y, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    x + (x2 - x) * step / 4, y + (y2 - y) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Catches the routes to a URI and stops them, so a test sees where a tap leads without opening the target. */
    static final class RouteRecorder extends AbstractIntercept {
        final List<UriRequest> heard = new CopyOnWriteArrayList<>();

        RouteRecorder(String uri) {
            super("test:" + uri);
        }

        @Override
        public void intercept(UriRequest request, IInterceptCallBack callBack) {
            heard.add(request);
            callBack.onStop(request);
        }

        @Override
        public int priority() {
            return 0;
        }
    }

    // the router keeps its interceptors for the process, so one recorder per URI
    private static final Map<String, RouteRecorder> recorders = new HashMap<>();

    static RouteRecorder recordRoute(String uri) throws InterruptedException {
        // the route table loads in the background
        await("the route table", () -> uri.equals(DRouter.getInstance().route(uri).getOriginalUri()));
        RouteRecorder recorder = recorders.computeIfAbsent(uri, RouteRecorder::new);
        recorder.heard.clear();
        DRouter.getInstance().route(uri).addIntercept(recorder);
        return recorder;
    }

    /**
     * Ends the screens that a test leaves open, as the system does when the process goes: the app's LiveDataBus
     * outlives the test's Application, and their observers would go on answering the next tests' events.
     */
    static TestRule endScreensAfterTest() {
        return new ExternalResource() {
            @Override
            protected void after() {
                Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
                for (Stage stage : Stage.values()) {
                    for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                        switch (stage) {
                            case RESUMED:
                                instrumentation.callActivityOnPause(screen);
                                // falls through
                            case PAUSED:
                            case STARTED:
                            case RESTARTED:
                                instrumentation.callActivityOnStop(screen);
                                // falls through
                            case CREATED:
                            case STOPPED:
                                instrumentation.callActivityOnDestroy(screen);
                                break;
                            default:
                        }
                    }
                }
            }
        };
    }

    /**
     * Empties the router's interceptor chains: they outlive the test's Application, and a gate added by an
     * earlier test still holds that test's screen as its context.
     */
    static void releaseRoutes() throws ReflectiveOperationException {
        java.lang.reflect.Field chains = URIInterceptManager.class.getDeclaredField("interceptsMap");
        chains.setAccessible(true);
        ((Map<?, ?>) chains.get(URIInterceptManager.getInstance())).clear();
    }
}
