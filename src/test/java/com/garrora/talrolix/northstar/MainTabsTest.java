/*
 * Drives the main screen's three tabs and two custom gesture widgets under Robolectric, checking
 * what each tab loads from the test server and where its taps lead. Tab tests start the app
 * through AppTestSupport, select a tab by index and title, and await item counts before acting,
 * because loads finish asynchronously. Route recorders are registered before a tap, so the routed
 * bundle can be checked without opening the target page. The voice test also reports an active
 * Wi-Fi network and registers media info, so the shadow MediaPlayer can prepare and play the
 * answer URL. The gesture test builds its widgets by hand in a plain activity instead.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrora.talrolix.northstar.manager.ShortVoiceManager;
import com.garrora.talrolix.northstar.model.RefreshData;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.fragment.ConsultationContentListFragment;
import com.garrora.talrolix.northstar.utils.LiveDataBus;
import com.garrora.talrolix.northstar.widget.ExRecycleView;
import com.garrora.talrolix.northstar.widget.ExViewPager;
import com.garrora.talrolix.northstar.widget.VoiceControlView;
import com.garrora.talrolix.northstar.widget.VoiceWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * The Robolectric application, used here to read string resources and the connectivity
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The list of the first consultation category (the pager's current page). */
    private static RecyclerView firstCategoryList(Fragment consultationTab) throws InterruptedException {
        ViewPager pager = consultationTab.getView().findViewById(R.id.vp_consultation);
        // A one-element array lets the await lambda hand back the fragment it found, since a
        // lambda may only capture effectively final locals.
        Fragment[] list = new Fragment[1];
        // Matches the tab's child fragment that is a list page with argument sortId 1, and keeps
        // waiting until that page also has a view, because a page can exist before its view is
        // created.
        AppTestSupport.await("the first category's list", () -> (list[0] = consultationTab.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof ConsultationContentListFragment && f.getArguments().getInt("sortId") == 1)
                .findFirst().orElse(null)) != null && list[0].getView() != null);
        // The pager is expected to hold three category pages from the server's data.
        assertEquals(3, pager.getAdapter().getCount());
        return list[0].getView().findViewById(R.id.rv_consultation);
    }

    @Test
    public void consultationTabShowsBannerUnreadCardsAndPagedListsWhoseRowsOpenTheDetail() throws Exception {
        // Null credentials leave no user logged in; the Mine tab test shows the same call giving
        // the logged-out screen.
        AppTestSupport.logIn(null, null);
        MainActivity main = AppTestSupport.startApp();
        Fragment tab = AppTestSupport.selectTab(main, 0, R.string.interrogation);
        RecyclerView unread = tab.getView().findViewById(R.id.rv_unread);
        // Fourteen unread cards, ten rows on page one and twelve after load-more are the counts
        // that the server's data produces.
        AppTestSupport.await("the unread cards", () -> unread.getAdapter().getItemCount() == 14);
        AppTestSupport.await("the banner", () -> tab.getView().findViewById(R.id.img_banner) != null);

        RecyclerView list = firstCategoryList(tab);
        AppTestSupport.await("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Dragging the list's parent up by 400 px brings in the second page, which adds two rows
        // (10 to 12).
        AppTestSupport.drag((View) list.getParent(), -400);
        AppTestSupport.await("the second page", () -> list.getAdapter().getItemCount() == 12);

        // pull to refresh reloads the category's first page
        AppTestSupport.drag(tab.getView().findViewById(R.id.srl_interrogation), 400);
        // The count falls back to 10, so the refresh replaced the rows instead of appending to
        // them.
        AppTestSupport.await("the refreshed list", () -> list.getAdapter().getItemCount() == 10);

        // Registered before the tap, so the detail route is captured and its question_id can be
        // read from the bundle.
        AppTestSupport.RouteRecorder detail = AppTestSupport.recordRoute("talrolix://consultation/redirect/consultationDetail");
        list.scrollToPosition(0);
        // A row has a holder only once it is laid out, so the test waits for position 0 before
        // clicking it.
        AppTestSupport.await("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.await("the detail route", () -> !detail.heard.isEmpty());
        // The first row of the first category carries consultation 1.
        assertEquals("1", detail.heard.get(0).getRouterContext().getBundle().getString("question_id"));

        // a row bound again to another consultation takes the counts of that one only
        RecyclerView.Adapter rows = list.getAdapter();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binding the position-0 holder to the item at position 3 copies what recycling does: the
        // row now shows consultation 4.
        rows.onBindViewHolder(row, 3);
        TextView views = row.itemView.findViewById(R.id.tv_view_count);
        String shown = views.getText().toString();
        // An event for consultation 1, the row's earlier binding, must leave the shown count
        // unchanged.
        LiveDataBus.instance.getChannel("view_event", RefreshData.class).setValue(new RefreshData(1, "99"));
        assertEquals(shown, views.getText().toString());
        // An event for id 4, the row's current consultation, must replace its count with 77.
        LiveDataBus.instance.getChannel("view_event", RefreshData.class).setValue(new RefreshData(4, "77"));
        assertEquals("77", views.getText().toString());

        // a list whose view is made again (its page attached again) adds each page once
        Fragment page = FragmentManager.findFragment(list);
        // Detaching and then attaching with commitNow destroys and recreates the page's view at
        // once, while the fragment instance stays the same.
        tab.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        tab.getChildFragmentManager().beginTransaction().attach(page).commitNow();
        // The recreated view holds a new RecyclerView, so the list is looked up again from the
        // page.
        RecyclerView again = page.getView().findViewById(R.id.rv_consultation);
        AppTestSupport.await("the list made again", () -> again.getAdapter().getItemCount() == 10);
        AppTestSupport.drag((View) again.getParent(), -400);
        // Exactly 12, not more, shows that after the view was remade one drag added the second
        // page a single time.
        AppTestSupport.await("its second page, once", () -> again.getAdapter().getItemCount() == 12);
    }

    @Test
    public void exPagerPassesTapsToItsPagesAndSwipesAndExListLeavesEachGestureToItsParentAlone() {
        // A plain activity hosts the widgets, so neither app data nor the server takes part.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A counter in an array can be changed from inside the click lambdas.
        int[] taps = {0};
        ExViewPager pager = new ExViewPager(screen);
        // Two plain pages that each count clicks, so one gesture can be checked for a tap and
        // another for a page change.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object page) { return view == page; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(screen);
                page.setOnClickListener(v -> taps[0]++);
                container.addView(page);
                return page;
            }
        });
        boolean[] disallowed = {false};
        // The parent keeps the last disallow-intercept request the list sent, which shows whether
        // the list claimed the gesture.
        FrameLayout parent = new FrameLayout(screen) {
            @Override public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        // The list sits inside the recording parent but is never put on screen; only the pager
        // becomes the content view.
        ExRecycleView list = new ExRecycleView(screen);
        parent.addView(list);
        screen.setContentView(pager);
        // Idling the main looper runs layout, so the pager has a width before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        float w = pager.getWidth();
        // A swipe that starts and ends at the middle has no travel and counts as a tap on the
        // current page.
        swipe(pager, w / 2, w / 2);
        assertEquals(1, taps[0]);
        // Moving from 90% to 10% of the width is a leftward swipe, which must move the pager to
        // page 1.
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(1, pager.getCurrentItem());
        // sideways, then up: the second gesture is the parent's to take
        swipe(list, 100, 300);
        long t = SystemClock.uptimeMillis();
        // A down at (100,100) followed by a move to (100,130) is vertical only, and afterwards no
        // disallow request may stand, so the parent can still intercept.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 130, 0));
        assertFalse(disallowed[0]);
    }

    /** A finger from x to x2 along y = 100, then the pager settles. */
    private static void swipe(View view, float x, float x2) {
        AppTestSupport.swipe(view, x, 100, x2, 100);
        // Advancing the looper 500 ms lets the pager finish settling and any pending click run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void knowledgeTabShowsTagRowsBannerAndPagedListAndRoutesTaps() throws Exception {
        MainActivity main = AppTestSupport.startApp();
        Fragment tab = AppTestSupport.selectTab(main, 1, R.string.knowledge);
        ViewGroup rows = tab.getView().findViewById(R.id.ll_knowledge_top_tag_flow_layout);
        // The second tag row ends with the "more" tag, which is read and tapped below.
        AppTestSupport.await("the tag rows", () -> rows.getChildCount() == 2);
        ViewGroup lastRow = rows.getChildAt(1).findViewById(R.id.tag_linear_layout_bg);
        View more = lastRow.getChildAt(lastRow.getChildCount() - 1);
        assertEquals(app.getString(R.string.knowledge_more), ((TextView) more.findViewById(R.id.tv_tag_name)).getText().toString());
        AppTestSupport.await("the banner", () -> tab.getView().findViewById(R.id.img_banner) != null);

        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        AppTestSupport.await("the first page", () -> list.getAdapter().getItemCount() == 10);
        ViewGroup scroll = (ViewGroup) tab.getView().findViewById(R.id.srl_layout);
        ((View) rows.getParent().getParent()).scrollTo(0, 100_000);
        AppTestSupport.drag(scroll, -400);
        AppTestSupport.await("the second page", () -> list.getAdapter().getItemCount() == 12);

        // Both tag routes are recorded before the taps. The first tag of the first row must route
        // to category 11 with the title Reading.
        AppTestSupport.RouteRecorder all = AppTestSupport.recordRoute("talrolix://knowledge/redirect/allCategory");
        AppTestSupport.RouteRecorder category = AppTestSupport.recordRoute("talrolix://knowledge/redirect/category");
        more.performClick();
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.tag_linear_layout_bg)).getChildAt(0).performClick();
        AppTestSupport.await("the tag routes", () -> !all.heard.isEmpty() && !category.heard.isEmpty());
        assertEquals("11", category.heard.get(0).getRouterContext().getBundle().getString("category_id"));
        assertEquals("Reading", category.heard.get(0).getRouterContext().getBundle().getString("title"));

        // The article URL contains the server's base URL, so the recorded route is built at run
        // time.
        String article = "talrolix://common/redirect/web?url=" + AppTestSupport.server().baseUrl() + "/files/article-1.html";
        AppTestSupport.RouteRecorder web = AppTestSupport.recordRoute(article);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.await("the article route", () -> !web.heard.isEmpty());
        // The route also carries the article's title for the web page.
        assertEquals("Ten minutes of reading a day", web.heard.get(0).getRouterContext().getBundle().getString("knowledge_title"));
    }

    @Test
    public void mineTabShowsTheLoginButtonOrTheUserAndUnreadCount() throws Exception {
        // Logged out: the name field shows the login prompt, the unread badge is gone, and the
        // login button routes to login.
        AppTestSupport.logIn(null, null);
        MainActivity main = AppTestSupport.startApp();
        Fragment tab = AppTestSupport.selectTab(main, 2, R.string.mine);
        TextView name = tab.getView().findViewById(R.id.tv_user_name);
        assertEquals(app.getString(R.string.mine_login), name.getText().toString());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_mine_red_count).getVisibility());
        AppTestSupport.RouteRecorder login = AppTestSupport.recordRoute("talrolix://login/redirect/login");
        tab.getView().findViewById(R.id.btn_login).performClick();
        AppTestSupport.await("the login route", () -> !login.heard.isEmpty());

        // After logging in, a newly started main screen must show the saved user's name and unread
        // count.
        AppTestSupport.logIn("13800000000", "abc12345");
        main = AppTestSupport.startApp();
        Fragment mine = AppTestSupport.selectTab(main, 2, R.string.mine);
        TextView count = mine.getView().findViewById(R.id.tv_mine_red_count);
        // The badge becomes visible only after the unread count loads, so the test waits for that;
        // the server's data gives 2.
        AppTestSupport.await("the unread count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());
        assertEquals("Parent One", ((TextView) mine.getView().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void publicRowShowsItsDescriptionAndItsVoiceAnswerPlaysPausesAndResumes() throws Exception {
        // The answer file is served by the test server. Its media info has a 65,000 ms duration
        // and a 100 ms preparation delay, so the shadow player can prepare it.
        String answer = AppTestSupport.server().baseUrl() + "/files/answer-1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer), new ShadowMediaPlayer.MediaInfo(65_000, 100));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = AppTestSupport.startApp();
        RecyclerView list = firstCategoryList(AppTestSupport.selectTab(main, 0, R.string.interrogation));
        AppTestSupport.await("the first page", () -> list.getAdapter().getItemCount() == 10);
        // every public row is answered: it shows its description and plays its answer
        list.scrollToPosition(3);
        AppTestSupport.await("the fourth row", () -> list.findViewHolderForAdapterPosition(3) != null);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        // The fourth row is public and answered, so it shows its description text.
        assertEquals("Counting on fingers at nine.", ((TextView) row.findViewById(R.id.tv_problem)).getText().toString());
        VoiceControlView voice = row.findViewById(R.id.voice_view);

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow of every MediaPlayer created from here on is collected in creation order, so
        // the last entry is the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Three taps cycle play, pause, play; after each tap the widget's state and the manager's
        // play flag must agree.
        VoiceWidget.VoiceType[] expected = {VoiceWidget.VoiceType.STATE_VOICE_PLAY, VoiceWidget.VoiceType.STATE_VOICE_PAUSE,
                VoiceWidget.VoiceType.STATE_VOICE_PLAY};
        for (VoiceWidget.VoiceType state : expected) {
            tap(voice);
            assertEquals(state, voice.getCurrentState());
            assertEquals(state == VoiceWidget.VoiceType.STATE_VOICE_PLAY, ShortVoiceManager.instance.isPlay());
        }
        // The manager keeps the id of the fourth row's consultation, 4.
        assertEquals("4", ShortVoiceManager.instance.getCurrentId());

        // a player error offers a retry, and the tap on it plays the answer again on a new player
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        assertEquals(VoiceWidget.VoiceType.STATE_VOICE_RETRY, voice.getCurrentState());
        // The player count before the retry tap; a larger count afterwards shows the retry made a
        // new player.
        int created = players.size();
        tap(voice);
        assertEquals(VoiceWidget.VoiceType.STATE_VOICE_PLAY, voice.getCurrentState());
        assertTrue(ShortVoiceManager.instance.isPlay() && players.size() > created);

        // paused, then the next row's answer: every player but the one playing it is released
        tap(voice);
        list.scrollToPosition(4);
        AppTestSupport.await("the fifth row", () -> list.findViewHolderForAdapterPosition(4) != null);
        VoiceControlView next = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.voice_view);
        tap(next);
        assertEquals(VoiceWidget.VoiceType.STATE_VOICE_PLAY, next.getCurrentState());
        // All players except the last must reach END, the state a MediaPlayer enters once
        // released.
        for (ShadowMediaPlayer player : players.subList(0, players.size() - 1)) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /** Taps closer than 200 ms are dropped, and each tap acts 200 ms later. */
    private static void tap(VoiceControlView voice) throws InterruptedException {
        // Sleeps in real time, 50 ms more than VOICE_DELAY_TIME, so this tap is never dropped as
        // too close to the last one.
        Thread.sleep(VoiceControlView.VOICE_DELAY_TIME + 50);
        voice.getVoiceWidgetRootView().performClick();
        // Advancing the looper 500 ms past the delay runs the delayed action and lets playback
        // start before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VoiceControlView.VOICE_DELAY_TIME + 500));
    }
}
