/*
 * Checks the Mine tab's pages for messages, consultations and reports, starting each time from the
 * splash screen with a logged-in user. The static helpers are also used by MineSettingTest.
 * startAt launches the splash, logs in while it waits, advances past its delay, builds
 * MainActivity from the intent it started and taps the third bottom tab. open taps an entry and
 * builds the activity that started, layout forces measuring so list rows get holders, and last
 * searches the server's recorded requests. login sets the server field that last reads, so last
 * works only after a login.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.MineConsultationActivity;
import com.garrora.talrolix.northstar.ui.activity.MineDiagnosisActivity;
import com.garrora.talrolix.northstar.ui.activity.MyMessageActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;

import java.time.Duration;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** From the app's start against the stand-in server: my messages, my consultations, my reports. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * Set by login and read by last and by the URL checks; it is shared by every test that uses
     * these helpers.
     */
    private static StubServer server;
    @After
    public void tearDown() throws Exception {
        // the user cache is process-wide: leave it as found
        UserInfoManager.instance.clear();
    }

    @Test
    public void myMessagesPageLoadMoreMarkReadAndOpenTarget() throws Exception {
        ActivityController<MainActivity> main = startAt("13700000000");
        TextView count = main.get().findViewById(R.id.tv_mine_red_count);
        // This user starts with two unread messages.
        AppTestSupport.await("the unread count", () -> "2".equals(count.getText().toString()));
        MyMessageActivity messages = open(main, R.id.ll_my_message, MyMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_id_category);
        // Page one gives 11 items; position 10 is the footer that is tapped below.
        AppTestSupport.await("the first page", () -> list.getAdapter().getItemCount() == 11);
        // Layout is forced so that holders exist for findViewHolderForAdapterPosition.
        layout(list);
        // In the server's data row 0 is unread and row 2 is read.
        assertUnread(list, 0, true);
        assertUnread(list, 2, false);

        // the first ask for page 2 fails; a tap on the footer asks for it again
        server.failNext("/bjx/message/list");
        // Scrolling to the last position reaches the footer, which asks for page 2.
        list.scrollToPosition(10);
        layout(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppTestSupport.await("the failed page", () -> "server busy".equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        // Tapping the footer after the failure asks for the same page again, which brings the
        // count to 12.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        layout(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppTestSupport.await("the second page", () -> list.getAdapter().getItemCount() == 12);
        // The last list request asked for page 2, so the retry did not skip ahead.
        assertEquals("2", last("/bjx/message/list").params.get("page"));

        list.scrollToPosition(0);
        layout(list);
        // Tapping row 0 opens the report page, marks the row read, and sends readstatus to the
        // server with message id 4.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MineDiagnosisActivity.class.getName(), AppTestSupport.started(messages).getComponent().getClassName());
        layout(list);
        assertUnread(list, 0, false);
        AppTestSupport.await("the read status", () -> last("/bjx/message/readstatus") != null);
        assertEquals("4", last("/bjx/message/readstatus").params.get("id"));
        // A pause and resume makes the Mine tab reload its count, which drops from 2 to 1.
        main.pause().resume();
        AppTestSupport.await("the unread count to drop", () -> "1".equals(count.getText().toString()));
    }

    @Test
    public void myConsultationsAnsweredWaitingOpenDetailAndGoAskWhenNone() throws Exception {
        ActivityController<MainActivity> main = startAt("13800000000");
        // the pages these rows open are stopped at their routes
        AppTestSupport.RouteRecorder details = AppTestSupport.recordRoute("talrolix://consultation/redirect/consultationDetail");
        AppTestSupport.RouteRecorder ask = AppTestSupport.recordRoute("talrolix://consultation/redirect/consultation");
        MineConsultationActivity mine = open(main, R.id.ll_my_consultation, MineConsultationActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_consultation_list);
        AppTestSupport.await("my questions", () -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Row 0 is waiting, so only its waiting label shows; row 1 is answered, so it shows its
        // answer container and question text.
        View waiting = list.findViewHolderForAdapterPosition(0).itemView, answered = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_waiting).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_container).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.tv_waiting).getVisibility());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_container).getVisibility());
        assertEquals("Homework takes all evening", ((TextView) answered.findViewById(R.id.tv_question_content)).getText().toString());
        answered.performClick();
        AppTestSupport.await("the detail route", () -> !details.heard.isEmpty());
        assertEquals("1", details.heard.get(0).getRouterContext().getBundle().getString("question_id"));

        // Switches to a user with no consultations; the same main screen then opens the page
        // again.
        login("13700000000");
        MineConsultationActivity none = open(main, R.id.ll_my_consultation, MineConsultationActivity.class);
        AppTestSupport.await("the empty page", () -> none.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // On the empty page the ask button routes to the consultation page.
        none.findViewById(R.id.btn_question).performClick();
        AppTestSupport.await("the ask route", () -> !ask.heard.isEmpty());
    }

    @Test
    public void myReportsFinishedOpensItsPageWaitingShowsTheTip() throws Exception {
        ActivityController<MainActivity> main = startAt("13800000000");
        AppTestSupport.RouteRecorder web = AppTestSupport.recordRoute("talrolix://common/redirect/web");
        MineDiagnosisActivity reports = open(main, R.id.ll_my_diagnosis, MineDiagnosisActivity.class);
        RecyclerView list = reports.findViewById(R.id.rv);
        AppTestSupport.await("my reports", () -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // A finished report routes to the web page at the article URL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.await("the web route", () -> !web.heard.isEmpty());
        assertEquals(server.baseUrl() + "/files/article-1.html", web.heard.get(0).getRouterContext().getBundle().getString("url"));

        // A waiting report only shows the tip toast and starts no activity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(reports.getString(R.string.mine_diagnosis_list_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** From the launch, logged in as the phone's user, to the Mine tab of the main screen. */
    static ActivityController<MainActivity> startAt(String phone) throws Exception {
        // Grants the phone-state and storage permissions before the splash screen launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = AppTestSupport.launch();
        // Logging in while the splash screen waits means MainActivity starts with the user already
        // saved.
        login(phone);
        // Advancing the looper by DELAY_TIME lets the splash start MainActivity, and that intent
        // is used to build the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.started(splash.get())).setup();
        ViewGroup tabs = main.get().findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Child 2 of the bottom bar is the Mine tab.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Logs in through the app's own network layer and saves the user as the app does after login. */
    static void login(String phone) throws Exception {
        // The server is kept for last and for the URL checks; every login here uses the password
        // abc12345.
        server = AppTestSupport.server();
        AppTestSupport.logIn(phone, "abc12345");
    }

    /** Taps a Mine tab entry and starts the page its route opened (behind the login gate, so asynchronous). */
    static <T extends Activity> T open(ActivityController<MainActivity> main, int entry, Class<T> page) throws InterruptedException {
        // The click passes through the login gate, so the started intent may arrive later.
        main.get().findViewById(entry).performClick();
        Intent next = AppTestSupport.started(main.get());
        // Fails unless the entry opened exactly the expected page class.
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    static void layout(View view) {
        // Idling first runs pending adapter updates. Measuring and laying out at exactly 480x800
        // then lets the RecyclerView create holders for the visible positions, even when it is not
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void assertUnread(RecyclerView list, int position, boolean unread) {
        // A row counts as unread only when its container is selected and the new-message flag is
        // visible, and both must match the expected value.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(unread, row.findViewById(R.id.ll_my_msg).isSelected());
        assertEquals(unread, row.findViewById(R.id.iv_new_message_flag).getVisibility() == View.VISIBLE);
    }

    static StubServer.Hit last(String path) {
        // Scans every recorded request and keeps the last one for the path, or returns null when
        // there is none.
        StubServer.Hit found = null;
        for (StubServer.Hit hit : server.requests()) {
            if (hit.path.equals(path)) {
                found = hit;
            }
        }
        return found;
    }
}
