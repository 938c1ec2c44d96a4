/*
 * Robolectric tests of the shared UI widgets, each run on a fresh AppCompatActivity built in
 * setUp. They assemble DNavigationBar and HybridNavigationBar from containers and menu items and
 * click through to the listeners. They also show BaseAlertDialog with a Lottie animation, drive
 * LottieUtils, check that containers keep their layout across updateView, and run the
 * CommonViewPager banner on the main looper's clock. findText searches a view tree by visible
 * text, so tests can locate titles and items without knowing their ids.
 */
package com.garrora.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.garrora.uicommon.animation.LottieUtils;
import com.garrora.uicommon.dialog.BaseAlertDialog;
import com.garrora.uicommon.navigation.DNavigationBar;
import com.garrora.uicommon.navigation.HybridNavigationBar;
import com.garrora.uicommon.navigation.base.LeftContainer;
import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.RightContainer;
import com.garrora.uicommon.navigation.base.TitleContainer;
import com.garrora.uicommon.navigation.container.BackContainer;
import com.garrora.uicommon.navigation.container.SingleItemContainer;
import com.garrora.uicommon.viewpager.CommonViewPager;
import com.garrora.uicommon.viewpager.ItemData;
import com.garrora.uicommon.viewpager.ViewPagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UiCommonTest {
    /**
     * Host for every view and dialog; rebuilt before each test so views from one test do not
     * linger into the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void navigationBarBuildsContainersAndMenuClickReachesListener() {
        // Both listeners write their item here, so after each click it holds the item just
        // clicked.
        AtomicReference<MenuItem> clicked = new AtomicReference<>();
        DNavigationBar bar = new DNavigationBar(activity);
        bar.setLeftContainer(BackContainer.newInstance().text("back").setOnBackClickListener((v, item) -> clicked.set(item)));
        bar.setTitleContainer(TitleContainer.newInstance().title("Title"));
        bar.setRightContainer(SingleItemContainer.newInstance().text("Save").setOnClickListener((v, item) -> clicked.set(item)));
        // build lays out the containers before the bar is shown; the child count below expects one
        // view per container.
        bar.build();
        activity.setContentView(bar);

        assertEquals(3, bar.getChildCount());
        assertNotNull(findText(bar, "Title"));
        // Clicking the right item first and the back item second shows each listener gets its own
        // item, since the reference is overwritten each time.
        bar.findViewById(R.id.item_single).performClick();
        assertEquals("Save", clicked.get().getText());
        bar.findViewById(R.id.item_back).performClick();
        assertEquals("back", clicked.get().getText());
    }

    @Test
    public void hybridBarSetsTitleAndRefreshItem() {
        AtomicReference<View> clicked = new AtomicReference<>();
        HybridNavigationBar bar = new HybridNavigationBar(activity);
        // build runs before the setters, so the title and refresh item are applied to a bar whose
        // views already exist.
        bar.build();
        bar.setTitle("Web");
        bar.setRefreshItem(android.R.drawable.ic_menu_rotate, (v, item) -> clicked.set(v));
        // The refresh item is made visible explicitly; the VISIBLE check below depends on it.
        bar.setRefreshItemVisible(true);
        activity.setContentView(bar);

        assertNotNull(findText(bar, "Web"));
        View refresh = bar.findViewById(R.id.item_double_1);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // The listener receives the clicked view itself, hence assertSame against the view found
        // by id.
        assertSame(refresh, clicked.get());
    }

    @Test
    public void alertDialogShowsMessageAndPlaysAnimation() {
        BaseAlertDialog dialog = new BaseAlertDialog(activity);
        dialog.setDialogMessage("Saving");
        dialog.setDialogAnimation(R.raw.loading);
        // Idling the looper runs whatever showing the dialog posted before the checks read its
        // state.
        dialog.showDialogAnimation(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString());
        LottieAnimationView animation = (LottieAnimationView) dialog.findViewById(R.id.lav_submit);
        // A non-null composition proves the raw animation resource was loaded into the dialog's
        // view.
        assertNotNull(animation.getComposition());
    }

    @Test
    public void lottieUtilsLoadsHandedInAnimation() {
        LottieAnimationView view = new LottieAnimationView(activity);
        activity.setContentView(view);
        new LottieUtils().setLottieAnimationView(view).setAnimation(R.raw.loading).setIsLoop(true).playAnimation(activity);
        // Robolectric keeps the window invisible, so Lottie holds the play until it shows: check what was handed in
        assertEquals(1000f, view.getComposition().getDuration(), 1f);
    }

    @Test
    public void lottieUtilsPlaysNonLoopingAnimationOnce() {
        LottieAnimationView view = new LottieAnimationView(activity);
        activity.setContentView(view);
        new LottieUtils().setLottieAnimationView(view).setAnimation(R.raw.loading).playAnimation(activity);
        // Without setIsLoop the repeat count stays 0, so the animation plays once.
        assertEquals(0, view.getRepeatCount());

        LottieAnimationView timed = new LottieAnimationView(activity);
        List<Float> progress = new ArrayList<>();
        // Records progress at every frame so the test can see whether it ever fell back toward the
        // start.
        timed.addAnimatorUpdateListener(animation -> progress.add(timed.getProgress()));
        new LottieUtils().setLottieAnimationView(timed).setAnimation(R.raw.loading).setDuration(500).playAnimation(activity);
        // Advancing 1100 ms, past the 500 ms duration set above, leaves time for a second run to
        // show up; the last recorded progress must be exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        // Progress must never decrease; a drop would mean the animation started over.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("replayed " + progress, progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test
    public void containersKeepWidthAndShownItemsOnUpdateAndCustomViews() {
        BackContainer back = BackContainer.newInstance().text("back");
        back.getView(activity);
        int width = back.getWidth();
        // updateView re-applies the container's settings to its existing view, and the width read
        // after getView must survive it.
        back.updateView(activity);
        assertEquals(width, back.getWidth());

        RightContainer right = new RightContainer();
        MenuItem last = null;
        for (String text : new String[]{"A", "B", "C"}) {
            last = new MenuItem();
            last.setText(text);
            right.addItem(last);
        }
        // The shown group has two children for three items, and that count holds after updateView;
        // the changed text D must appear somewhere below it.
        ViewGroup shown = (ViewGroup) right.getView(activity);
        last.setText("D");
        right.updateView(activity);
        assertEquals(2, shown.getChildCount());
        assertNotNull(findText(shown, "D"));

        DNavigationBar bar = new DNavigationBar(activity);
        LeftContainer left = BackContainer.newInstance();
        // With custom views on both side containers, build must still produce one child per
        // container.
        left.setCustomView(new TextView(activity));
        right = new RightContainer();
        right.setCustomView(new TextView(activity));
        bar.setLeftContainer(left);
        bar.setRightContainer(right);
        bar.setTitleContainer(TitleContainer.newInstance().title("Title"));
        bar.build();
        assertEquals(3, bar.getChildCount());
    }

    @Test
    public void hybridBarCloseItemTextTakesColourResource() {
        HybridNavigationBar bar = new HybridNavigationBar(activity);
        bar.build();
        // The listener may be null, and the colour argument is a colour resource id, resolved
        // through the resources before comparing.
        bar.setCloseItem(android.R.string.cancel, android.R.color.holo_red_dark, null);
        TextView close = bar.findViewById(R.id.item_double_2);
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), close.getCurrentTextColor());
    }

    /**
     * Page data for the banner; obtainViewId names the layout to inflate, whose tv_item receives
     * the page text in onBind.
     */
    static class Page implements ItemData {
        final String text;
        Page(String text) { this.text = text; }
        @Override public int obtainViewId() { return R.layout.navigation_item_sub_menu; }
    }

    @Test
    public void bannerTurnsPagesAndWrapsAround() {
        CommonViewPager pager = new CommonViewPager(activity, Robolectric.buildAttributeSet().build());
        List<ItemData> pages = new ArrayList<>();
        pages.add(new Page("one"));
        pages.add(new Page("two"));
        pager.setPages(pages, viewId -> new ViewPagerHolder<Page>() {
            @Override public void onBind(View view, android.content.Context context, Page data, int position) {
                ((TextView) view.findViewById(R.id.tv_item)).setText(data.text);
            }
        });
        pager.setPoints(activity, android.R.drawable.radiobutton_off_background, 8, 8, 4);
        pager.autoPlay(true);
        // Auto play with a 1000 ms interval, so each 1000 ms idleFor below turns one page.
        pager.setIntervalTime(1000);
        activity.setContentView(pager);
        ViewPager viewPager = pager.findViewById(R.id.common_view_pager);
        ViewGroup dots = pager.findViewById(R.id.ll_point);

        pager.start();
        // Once started, the pager shows one dot per page: two pages, two dots.
        assertEquals(2, dots.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One interval on, the pager is on item 1 and dot 1 is enabled, which marks the current
        // page.
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        // the copy of page 0 after the last page lights dot 0 again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(dots.getChildAt(0).isEnabled());
        // Only one dot is enabled at a time, so dot 1 turns off when dot 0 turns on.
        assertTrue(!dots.getChildAt(1).isEnabled());
    }

    /**
     * Collects views whose text matches through findViewsWithText and returns the first, or null
     * when none; the tests use it only as a presence check.
     */
    private static View findText(ViewGroup group, String text) {
        ArrayList<View> found = new ArrayList<>();
        group.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
