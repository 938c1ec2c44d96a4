/*
 * End-to-end Robolectric tests of the account screens against a stub HTTP server. Each test types
 * into fields, clicks views, waits for the app to start the next screen, and checks the server's
 * request log and the logged-in user. Before each test the server is fetched, permissions are
 * granted and the user manager is cleared, so every test starts logged out. The helpers at the end
 * move through the app as a user would. started observes every screen change, and hits and calls
 * read the request log by position.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garrora.talrolix.drouter.DRouter;
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept;
import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.model.LoginBean;
import com.garrora.talrolix.northstar.net.Api;
import com.garrora.talrolix.northstar.net.callfactory.NorthStarCallFactory;
import com.garrora.talrolix.northstar.ui.activity.ForgetPasswordActivity;
import com.garrora.talrolix.northstar.ui.activity.LoginActivity;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.RegisterActivity;
import com.garrora.talrolix.northstar.ui.activity.SetPasswordActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account jobs from the app's start: register, log in, forgotten password, the login gate, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * The stub server knows this account: PHONE with PASSWORD logs in and shows the name Parent
     * One.
     */
    private static final String PHONE = "13800000000", PASSWORD = "abc12345";
    /**
     * Accounts made by newAccount use this password. The set-password screen accepts it, while
     * PASSWORD is rejected there.
     */
    static final String NEW_PASSWORD = "Abc12345";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void loggedOut() throws Exception {
        server = AppTestSupport.server();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the manager makes each test start logged out, whatever the previous test left
        // behind.
        UserInfoManager.instance.clear();
    }

    @Test
    public void registerSendsACodeChecksItSetsThePasswordAndLogsIn() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ActivityController<LoginActivity> login = toLogin(main);
        click(login.get(), R.id.ll_tv_login_register);
        RegisterActivity register = started(RegisterActivity.class).get();
        String phone = "13700000001";
        // Counts taken before the invalid attempts, so the check below can show those attempts
        // sent nothing.
        int sends = hits("/api/passport/code/send").size(), checks = hits("/api/passport/code/check").size();
        click(register, R.id.tv_register_send_verify_code); // empty phone
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_register_phone_number_warning).getVisibility());
        type(register, R.id.et_register_name, "1"); // clearing the field hides the warning
        type(register, R.id.et_register_name, "");
        assertEquals(View.GONE, register.findViewById(R.id.tv_register_phone_number_warning).getVisibility());
        // Seven digits, too short to pass as a phone number.
        type(register, R.id.et_register_name, "1370000");
        type(register, R.id.et_register_verify_code, "1234");
        click(register, R.id.button_register_next); // malformed phone
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_register_phone_number_warning).getVisibility());
        // Neither the empty phone nor the short one reached the send or check endpoints.
        assertEquals(sends, hits("/api/passport/code/send").size());
        assertEquals(checks, hits("/api/passport/code/check").size());

        type(register, R.id.et_register_name, phone);
        Thread.sleep(1010); // the send button takes one tap a second
        click(register, R.id.tv_register_send_verify_code);
        // The countdown starts at 60, and idling the looper one second moves it to 59.
        assertEquals("Resend in 60s", text(register, R.id.tv_register_verify_code));
        idle(1000);
        assertEquals("Resend in 59s", text(register, R.id.tv_register_verify_code));
        // The stub server records the SMS code it issued for each phone, and the test types that
        // code back in.
        AppTestSupport.await("the SMS code", () -> server.lastCodeFor(phone) != null);
        type(register, R.id.et_register_verify_code, server.lastCodeFor(phone));
        click(register, R.id.button_register_next);

        SetPasswordActivity set = started(SetPasswordActivity.class).get();
        type(set, R.id.et_set_password, PASSWORD); // no upper-case letter
        click(set, R.id.button_set_password);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_set_password_hint).getVisibility());
        type(set, R.id.et_set_password, NEW_PASSWORD);
        click(set, R.id.button_set_password); // agreement not ticked
        ((CheckBox) set.findViewById(R.id.cb_register)).setChecked(true);
        // Only this third tap, with a valid password and the box ticked, is expected to register
        // and log in.
        click(set, R.id.button_set_password);
        AppTestSupport.await("the new user logged in", () -> UserInfoManager.instance.isLogin() && login.get().isFinishing());
        // Exactly one register request for this phone, so the taps refused earlier sent none.
        assertEquals(1, hits("/api/passport/register").stream().filter(h -> h.params.get("account").equals(phone)).count());
        assertTrue(set.isFinishing());
        main.resume();
        // The expected name ends with the phone's last four digits.
        assertEquals("User 0001", text(main.get(), R.id.tv_user_name));
    }

    @Test
    public void loginShowsTheNameOnMineAndAWrongPasswordTheServerMessage() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ActivityController<LoginActivity> login = toLogin(main);
        logIn(login.get(), PHONE, "wrong123");
        AppTestSupport.await("the error", () -> login.get().findViewById(R.id.tv_error_waning).getVisibility() == View.VISIBLE);
        // The error view shows the server's message text, and the user stays logged out.
        assertEquals("wrong account or password", text(login.get(), R.id.tv_error_waning));
        assertFalse(UserInfoManager.instance.isLogin());

        logIn(login.get(), PHONE, PASSWORD);
        backToMain(main, login);
        assertEquals("Parent One", text(main.get(), R.id.tv_user_name));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndOnlyTheNewOneLogsIn() throws Exception {
        String phone = "13700000003";
        // The account is created through the network layer first, so its current password is
        // NEW_PASSWORD.
        newAccount(phone);
        ActivityController<LoginActivity> login = toLogin(startMain());
        click(login.get(), R.id.tv_forget_password);
        ForgetPasswordActivity forget = started(ForgetPasswordActivity.class).get();
        type(forget, R.id.et_phone_number, phone);
        click(forget, R.id.tv_forget_password_send_verify_code);
        AppTestSupport.await("the SMS code", () -> server.lastCodeFor(phone) != null);
        type(forget, R.id.et_forget_password_verify_code, server.lastCodeFor(phone));
        click(forget, R.id.button_next);
        SetPasswordActivity set = started(SetPasswordActivity.class).get();
        type(set, R.id.et_set_password, "Xyz98765");
        click(set, R.id.button_set_password);
        AppTestSupport.await("the reset", set::isFinishing);

        // After the reset the old password must fail, and only the new one succeeds.
        logIn(login.get(), phone, NEW_PASSWORD);
        AppTestSupport.await("the error", () -> login.get().findViewById(R.id.tv_error_waning).getVisibility() == View.VISIBLE);
        logIn(login.get(), phone, "Xyz98765");
        AppTestSupport.await("the login", () -> UserInfoManager.instance.isLogin());
        assertEquals(phone, UserInfoManager.instance.getUserMobile());
    }

    @Test
    public void mineEntryWhileLoggedOutOpensLoginAndAfterItGoesOnToItsPage() throws Exception {
        ActivityController<MainActivity> main = startMain();
        // A one-element array, so the anonymous interceptor can write down the destination it saw.
        String[] destination = new String[1];
        // a probe behind the login gate on the same route: it sees the route go on and where it leads
        DRouter.getInstance().route("talrolix://mine/redirect/message").addIntercept(new AbstractIntercept("test://probe") {
            @Override
            public void intercept(UriRequest request, IInterceptCallBack callBack) {
                destination[0] = request.getRouterContext().getDestination();
                callBack.onContinue(request);
            }

            @Override
            public int priority() {
                return 0;
            }
        });
        mine(main);
        click(main.get(), R.id.ll_my_message);
        // Pauses main as the system would when the login screen covers it.
        main.pause();
        ActivityController<LoginActivity> login = started(LoginActivity.class);
        // Still null: the login gate is holding the route, so the probe has not run yet.
        assertNull(destination[0]);

        logIn(login.get(), PHONE, PASSWORD);
        AppTestSupport.await("the route after login", () -> destination[0] != null);
        // After login the held route goes on and resolves to the message screen.
        assertEquals("com.garrora.talrolix.northstar.ui.activity.MyMessageActivity", destination[0]);
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndAFailedRefreshSendsBackToLogin() throws Exception {
        String phone = "13700000005";
        newAccount(phone);
        ActivityController<MainActivity> main = startMain();
        ActivityController<LoginActivity> login = toLogin(main);
        // Counts taken before login, so the wait below looks only at the calls that login caused.
        int reports = hits("/bjx/api/amp/device/report").size();
        int loggedIn = server.requests().size();
        logIn(login.get(), phone, NEW_PASSWORD);
        backToMain(main, login);
        // the push report and the two unread counts (the red dot's and the Mine tab's) that follow a login are
        // answered before the token expires
        AppTestSupport.await("the calls after login", () -> hits("/bjx/api/amp/device/report").size() > reports
                && calls(loggedIn).equals("/bjx/message/unread 0, /bjx/message/unread 0"));
        String token = UserInfoManager.instance.getUserAccessToken();

        // With false, the refresh that follows is expected to succeed; with true, used at the end,
        // it fails and the user is logged out.
        server.expireToken(phone, false);
        int from = server.requests().size();
        main.pause().resume(); // back in the app: the Mine tab asks for its unread count
        AppTestSupport.await("the replayed request", () -> calls(from).endsWith("/bjx/message/unread 0"));
        // The expected order is: the unread call answered 1003, one refresh, then the same call
        // replayed and answered 0.
        assertEquals("/bjx/message/unread 1003, /api/passport/token/refresh 0, /bjx/message/unread 0", calls(from));
        // The refresh replaced the stored access token.
        assertNotEquals(token, UserInfoManager.instance.getUserAccessToken());

        // a pull to refresh on the Knowledge tab: each of its calls is answered 1003 and refreshes, and the user stays
        View knowledge = AppTestSupport.selectTab(main.get(), 1, R.string.knowledge).getView();
        AppTestSupport.await("the knowledge list", () -> ((RecyclerView) knowledge.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        server.expireToken(phone, false);
        int pulled = server.requests().size();
        AppTestSupport.drag(knowledge.findViewById(R.id.srl_layout), 400);
        // Several list calls may expire together. The wait needs one refresh for each 1003 answer
        // and at least one list call replayed with 0.
        AppTestSupport.await("the replayed requests", () -> {
            List<StubServer.Hit> since = server.requests().subList(pulled, server.requests().size());
            long expired = since.stream().filter(h -> h.errorCode == StubServer.TOKEN_EXPIRED).count();
            long refreshed = since.stream().filter(h -> h.path.endsWith("token/refresh")).count();
            long replayed = since.stream().filter(h -> h.path.startsWith("/bjx/knowledge/list") && h.errorCode == 0).count();
            return expired > 0 && refreshed == expired && replayed > 0;
        });
        // Half a second more, so a late refresh would already appear in the log before the check.
        idle(500);
        // No refresh in this window was answered as invalid, and the user is still logged in.
        assertTrue(server.requests().subList(pulled, server.requests().size()).stream()
                .noneMatch(h -> h.errorCode == StubServer.REFRESH_INVALID));
        assertTrue(UserInfoManager.instance.isLogin());

        // Now the refresh itself fails, so the call made on the next resume ends in logout and the
        // login screen.
        server.expireToken(phone, true);
        main.pause().resume();
        AppTestSupport.await("the logout", () -> !UserInfoManager.instance.isLogin());
        started(LoginActivity.class);
    }

    @Test
    public void formWithNoFieldsGoesOutSignedWithTheToken() throws Exception {
        // Logs in without the screens, to get a token for the direct calls below.
        AppTestSupport.logIn(PHONE, PASSWORD);
        for (String method : new String[] {"POST", "PUT"}) {
            // An empty form body for each method. The call factory must still sign it with the
            // token for the stub to answer error_code 0.
            Request request = new Request.Builder().url(server.baseUrl() + "/bjx/message/unread")
                    .method(method, new FormBody.Builder().build()).build();
            try (Response response = new NorthStarCallFactory().newCall(request).execute()) {
                assertTrue(method, response.body().string().contains("\"error_code\":0"));
            }
        }
    }

    @Test
    public void aSavedLoginIsStillTheUserAfterARestart() throws Exception {
        AppTestSupport.logIn(PHONE, PASSWORD);
        // a new process keeps only what was saved: nothing else resets the cached user
        java.lang.reflect.Field cached = UserInfoManager.class.getDeclaredField("loginBean");
        cached.setAccessible(true);
        // Nulling the in-memory copy makes getUserInfo read the saved login back.
        cached.set(UserInfoManager.instance, null);
        LoginBean user = UserInfoManager.instance.getUserInfo();
        assertNotNull(user);
        assertEquals(PHONE, user.getMobile());
    }

    // ---------------------------------------------------------------- as a user moves through the app

    private ActivityController<MainActivity> startMain() throws Exception {
        AppTestSupport.launch();
        // Advances the looper by the splash delay, so the splash screen moves on to main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        return started(MainActivity.class);
    }

    private void mine(ActivityController<MainActivity> main) {
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Zero runs only the tasks already due, such as the tab switch.
        idle(0);
    }

    /** The Mine tab's login button; the main screen goes to the background. */
    private ActivityController<LoginActivity> toLogin(ActivityController<MainActivity> main) throws Exception {
        mine(main);
        click(main.get(), R.id.btn_login);
        main.pause();
        return started(LoginActivity.class);
    }

    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_name, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.button_login);
    }

    private void backToMain(ActivityController<MainActivity> main, ActivityController<LoginActivity> login) throws Exception {
        // Waits for login to finish, destroys it, then resumes main and waits for the unread call
        // that the resume triggers, answered 0.
        AppTestSupport.await("the login", () -> login.get().isFinishing());
        login.pause().stop().destroy();
        int from = server.requests().size();
        main.resume();
        AppTestSupport.await("the unread count", () -> calls(from).endsWith("/bjx/message/unread 0"));
    }

    /** Waits for the app to start the screen, then starts it as the system would. */
    private <T extends Activity> ActivityController<T> started(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        AppTestSupport.await(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are used up and skipped.
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) next[0] = intent;
            return next[0] != null;
        });
        // setup drives the screen through create, start and resume with the intent the app sent.
        return Robolectric.buildActivity(screen, next[0]).setup();
    }

    /** A registered account with NEW_PASSWORD, made through the app's own network layer. */
    static void newAccount(String phone) throws Exception {
        // blockingFirst waits for each call, so the server has issued the code before register
        // reads it.
        Api.Companion.getInstance().getINorthStar().sendVerifyCode(phone, "0").blockingFirst();
        Api.Companion.getInstance().getINorthStar().register(phone, NEW_PASSWORD, AppTestSupport.server().lastCodeFor(phone)).blockingFirst();
    }

    private List<StubServer.Hit> hits(String path) {
        return server.requests().stream().filter(h -> h.path.equals(path)).collect(Collectors.toList());
    }

    /** The token-carrying calls since a point, as "path errorCode", comma-separated. */
    private String calls(int from) {
        List<StubServer.Hit> all = server.requests();
        // Only message and token calls are kept, so other traffic does not disturb the expected
        // strings.
        return all.subList(from, all.size()).stream().filter(h -> h.path.startsWith("/bjx/message") || h.path.contains("token"))
                .map(h -> h.path + " " + h.errorCode).collect(Collectors.joining(", "));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Each click runs the main looper's due tasks, so its effects are visible to the next
        // line.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
