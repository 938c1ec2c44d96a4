package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.model.LoginBean;
import com.garrora.talrolix.northstar.net.Api;
import com.garrora.talrolix.northstar.net.config.UrlConfig;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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
     * once, so every test talks to the server started first.
     */
    static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
            System.setProperty(UrlConfig.API_HOST_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
    static ActivityController<SplashActivity> launch() throws IOException {
        server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** After the splash delay: the intent the splash started, which the test then starts. */
    static MainActivity enterMain(Activity splash) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        Intent[] next = new Intent[1];
        await("the main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName().endsWith("MainActivity"));
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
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
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StubServer.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String cipherText = Base64.getEncoder().encodeToString(aes.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        LoginBean user = Api.Companion.getInstance().getINorthStar().login(phone, cipherText).blockingFirst().getResult();
        UserInfoManager.instance.saveUserInfo(user);
    }
}
