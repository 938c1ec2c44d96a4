/*
 * Drives the Knowledge tab: its banner and More button lead to all categories, a category lists
 * items that open the web page, and the web page's JS object, links, back handling and WeChat
 * sharing are checked. Each test enters through knowledgeTab(), which grants permissions, launches
 * the app, selects the second bottom tab and waits until its tags and list show. Screens the app
 * starts are taken from the application's started intents by next(), which waits for the intent
 * and builds the activity from it. Views are found by their shown text through find(), which
 * measures and lays out the whole window at 1080×1920 before every search, so freshly bound views
 * can be found. Sharing is observed by replacing DHWXShare's API with a proxy that records
 * sendReq.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.garrora.talrolix.northstar.manager.UserInfoManager;
import com.garrora.talrolix.northstar.model.LoginBean;
import com.garrora.talrolix.northstar.share.DHWXShare;
import com.garrora.talrolix.northstar.ui.activity.AllCategoryActivity;
import com.garrora.talrolix.northstar.ui.activity.IdCategoryActivity;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.WebViewActivity;
import com.garrora.talrolix.northstar.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class KnowledgeWebTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * The Robolectric application, whose shadow records started activities and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bannerAndMoreOpenAllCategoriesThenOneCategoryThenItsPages() throws Exception {
        MainActivity main = knowledgeTab();
        // the second banner page links to all categories
        View tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.knowledge)).getView();
        AppTestSupport.await("the banner", () -> tab.findViewById(R.id.img_banner) != null);
        ViewPager banner = tab.findViewById(com.garrora.uicommon.R.id.common_view_pager);
        // false jumps to page 1 without a smooth scroll.
        banner.setCurrentItem(1, false);
        // The result is ignored; the call is made only for its measure and layout pass.
        find(main.getWindow().getDecorView(), ""); // lays the pages out
        for (int i = 0; i < banner.getChildCount(); i++) {
            // ViewPager children need not be in page order, so the page on screen is the child
            // whose left edge equals the current scroll offset.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).findViewById(R.id.img_banner).performClick();
            }
        }
        // The second banner page leads to the all-categories screen.
        await(next(AllCategoryActivity.class), "Learning");

        tap(main, "More");
        AllCategoryActivity all = next(AllCategoryActivity.class);
        await(all, "Learning");
        for (String category : new String[] {"Reading", "Maths", "Habits", "Sleep", "Screens"}) {
            assertNotNull(category, find(all.getWindow().getDecorView(), category));
        }

        tap(all, "Maths");
        IdCategoryActivity maths = next(IdCategoryActivity.class);
        // The category id travels as a string extra.
        assertEquals("12", maths.getIntent().getStringExtra("category_id"));
        await(maths, "Times tables as a game");
        // The category name shows in the navigation bar's title.
        assertNotNull(find(maths.navigationBar, "Maths"));
        String page = AppTestSupport.server().baseUrl() + "/files/article-1.html";
        // a plain url is no route: the web route gets it; a route item opens its own route
        for (String item : new String[] {"Times tables as a game", "Counting games"}) {
            // Each item must start a web page that loads the same article URL.
            tap(maths, item);
            WebViewActivity web = next(WebViewActivity.class);
            assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        }

        // a category link may come without its title, or without its id
        IdCategoryActivity untitled = Robolectric.buildActivity(IdCategoryActivity.class,
                new Intent(app, IdCategoryActivity.class).putExtra("category_id", "12")).setup().get();
        // Without a title the page still loads its items from the id alone.
        await(untitled, "Times tables as a game");
        // With no id at all the page loads nothing and shows the toast checked next.
        Robolectric.buildActivity(IdCategoryActivity.class, new Intent(app, IdCategoryActivity.class)).setup();
        assertTrue(ShadowToast.showedToast("传入的 id 为空"));
    }

    @Test
    public void webPageLoadsItsUrlAndAnswersItsJsObject() throws Exception {
        // The finally block logs out so later tests start without a user.
        LoginBean user = logIn();
        try {
            tap(knowledgeTab(), "Reading");
            IdCategoryActivity reading = next(IdCategoryActivity.class);
            await(reading, "Reading aloud together");
            tap(reading, "Reading aloud together");
            WebViewActivity web = next(WebViewActivity.class);
            String page = AppTestSupport.server().baseUrl() + "/files/article-1.html";
            assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());

            // The object is registered under the name talrolix that pages call.
            WebViewActivity.NorthStartJsInterface js =
                    (WebViewActivity.NorthStartJsInterface) shadowOf(web.webView).getJavascriptInterface("talrolix");
            // The getters return the logged-in user's token, uid and phone.
            assertEquals(user.getAccessToken(), js.getToken());
            assertEquals("1", js.getUid());
            assertEquals("13800000000", js.getMobile());
            js.setTitle("Reading at home");
            View share = web.navigationBar.findViewById(com.garrora.uicommon.R.id.item_double_1);
            assertEquals(View.GONE, share.getVisibility());
            js.isCanShare(true);
            // The idle runs whatever these calls posted to the main thread before the title and
            // share item are checked.
            idle();
            assertNotNull(find(web.navigationBar, "Reading at home"));
            assertEquals(View.VISIBLE, share.getVisibility());

            // Recorders catch the login and consultation routes, which the two calls below should
            // each start.
            AppTestSupport.RouteRecorder login = AppTestSupport.recordRoute("talrolix://login/redirect/login");
            AppTestSupport.RouteRecorder ask = AppTestSupport.recordRoute("talrolix://consultation/redirect/consultation");
            js.login();
            js.skipToQuestion();
            // The routes are polled rather than read at once.
            AppTestSupport.await("the routes", () -> !login.heard.isEmpty() && !ask.heard.isEmpty());

            // the bar's colour, set from the page's own thread; a colour the page gets wrong changes nothing
            Throwable[] thrown = new Throwable[1];
            Thread caller = new Thread(() -> {
                try {
                    js.setNavBarColor("#336699");
                    js.setNavBarColor("dark blue");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            caller.start();
            caller.join();
            idle();
            assertNull(thrown[0]);
            // #336699 with full alpha is 0xff336699; the later, unparseable value left it
            // unchanged.
            assertEquals(0xff336699, ((ColorDrawable) web.navigationBar.getBackground()).getColor());
            // no http scripts in https pages; a page of another site gets no js object
            assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.webView.getSettings().getMixedContentMode());
            Intent other = new Intent(app, WebViewActivity.class).putExtra("url", "https://other.example/a.html");
            WebViewActivity outside = Robolectric.buildActivity(WebViewActivity.class, other).setup().get();
            assertNull(shadowOf(outside.webView).getJavascriptInterface("talrolix"));
            // ...and, having none, follows its own links
            assertFalse(shadowOf(outside.webView).getWebViewClient().shouldOverrideUrlLoading(outside.webView, "https://other.example/b.html"));

            // the page, then a link followed inside it; back twice: first the history, then the screen
            shadowOf(web.webView).pushEntryToHistory(page);
            shadowOf(web.webView).pushEntryToHistory(page + "#next");
            web.onBackPressed();
            // The first back goes back in the page's history and keeps the screen open.
            assertEquals(page, web.webView.getUrl());
            assertFalse(web.isFinishing());
            web.onBackPressed();
            // With no history left, back closes the screen.
            assertTrue(web.isFinishing());
        } finally {
            UserInfoManager.Companion.getInstance().logOut();
        }
    }

    @Test
    public void shareSendsAWebPageToWeChatAndItsAnswerClosesTheDialog() throws Exception {
        tap(knowledgeTab(), "Ten minutes of reading a day");
        WebViewActivity web = next(WebViewActivity.class);
        String page = AppTestSupport.server().baseUrl() + "/files/article-1.html";
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // links: a phone number opens the dialer, another site the browser; neither becomes the shared page
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        WebViewClient links = shadowOf(web.webView).getWebViewClient();
        // true means the app handled the link instead of the WebView.
        assertTrue(links.shouldOverrideUrlLoading(web.webView, "tel:4001234567"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        // Action and number are compared as one string so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:4001234567", dial.getAction() + " " + dial.getDataString());
        assertTrue(links.shouldOverrideUrlLoading(web.webView, "https://other.example/a.html"));
        // A link to another site is handed to an outside activity with the link as its data.
        assertEquals("https://other.example/a.html", shadowOf(app).getNextStartedActivity().getDataString());

        // false shares to a chat, true to Moments, matched to the session and timeline scenes
        // below.
        for (boolean moments : new boolean[] {false, true}) {
            DialogFragment dialog = openShare(web);
            IWXAPI wechat = DHWXShare.INSTANCE.getApi();
            // The proxy wraps whatever API is current, so the second pass wraps the first proxy;
            // only the last recorded request is checked.
            DHWXShare.INSTANCE.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                    new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent.add((SendMessageToWX.Req) args[0]);
                        }
                        // Every call, sendReq included, is still passed to the wrapped API.
                        return method.invoke(wechat, args);
                    }));
            // The button depends on the scene being shared to.
            dialog.getView().findViewById(moments ? R.id.iv_share_friend_line : R.id.iv_share_friend).performClick();
            SendMessageToWX.Req req = sent.get(sent.size() - 1);
            // checkArgs is the SDK's own validation of the request.
            assertTrue(req.checkArgs());
            assertEquals(moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("Ten minutes of reading a day", req.message.title);
            // The article's share carries a non-empty thumbnail.
            assertTrue(req.message.thumbData.length > 0);
            // The dialog is dismissed and the looper idled so the next pass opens a fresh one.
            dialog.dismiss();
            idle();
        }

        // WeChat's answer: 0 shared, -2 cancelled, -4 denied, -5 anything else
        int[] codes = {0, -2, -4, -5};
        String[] toasts = {null, "Share cancelled", "Share denied", "Share failed"};
        for (int i = 0; i < codes.length; i++) {
            assertNotNull(openShare(web));
            // Cleared so that code 0, which shows no toast, reads as null.
            ShadowToast.reset();
            answerFromWeChat(codes[i]);
            WXEntryActivity entry = next(WXEntryActivity.class);
            // The entry screen finishes as soon as it has handled the answer.
            assertTrue(entry.isFinishing());
            idle();
            // Every answer, success or not, removes the share dialog.
            assertNull(web.getSupportFragmentManager().findFragmentByTag(WebViewActivity.class.getName()));
            assertEquals(toasts[i], toastText());
        }
        // a link of the page's own site stays in the page, whatever its text
        assertFalse(links.shouldOverrideUrlLoading(web.webView, page + "?from=hotel:1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFileThatIsNoPictureIsSharedWithoutAThumbnail() throws Exception {
        java.io.File notes = new java.io.File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not a picture".getBytes());
        // as on a phone, a file that is no picture decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        IWXAPI wechat = DHWXShare.INSTANCE.getApi();
        DHWXShare.INSTANCE.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((SendMessageToWX.Req) args[0]) : method.invoke(wechat, args)));
        DHWXShare.INSTANCE.sharePic(notes.getPath(), false);
        assertEquals(1, sent.size());
        // A file that decodes to no bitmap is shared with no thumbnail data.
        assertNull(sent.get(0).message.thumbData);
    }

    /** The dialog the share item of the web page's title bar opens. */
    private static DialogFragment openShare(WebViewActivity web) {
        View share = web.navigationBar.findViewById(com.garrora.uicommon.R.id.item_double_1);
        // The share item must be visible, as isCanShare or the page has made it, before it can be
        // clicked.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        idle();
        // The dialog is added under the web activity's class name as its tag.
        return (DialogFragment) web.getSupportFragmentManager().findFragmentByTag(WebViewActivity.class.getName());
    }

    /** What WeChat sends back to <package>.wxapi.WXEntryActivity, sent through the open SDK's own channel. */
    private void answerFromWeChat(int errCode) {
        // The response code is written into a bundle addressed to this app's package, as the SDK
        // reads it back.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // the token every message from WeChat carries
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send returns true when it could start the entry activity, which next() then picks up.
        assertTrue(MMessageActV2.send(app, args));
    }

    /** The text of the last toast; utilcode's ToastUtils shows it in a view of its own. */
    private static String toastText() {
        // No toast since the last reset gives null.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** From the launch to the Knowledge tab with its tags and list loaded. */
    private MainActivity knowledgeTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppTestSupport.enterMain(AppTestSupport.launch().get());
        // The container comes from the bottom navigation library; child 1 is the Knowledge tab.
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
        // The More button and a list item show only once the tags and list have loaded.
        await(main, "More");
        await(main, "Ten minutes of reading a day");
        return main;
    }

    /** The user, logged in on the stand-in server through the app's own API and saved as the app saves it. */
    private static LoginBean logIn() throws Exception {
        // The token, uid and phone later read by the JS object come from this login.
        AppTestSupport.logIn("13800000000", "abc12345");
        return UserInfoManager.Companion.getInstance().getUserInfo();
    }

    /** Lays the screen out, then taps the view showing the text (or the clickable view holding it). */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the text view to the nearest ancestor with a click listener, as a tap on a
        // list row's text would reach the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The activity started last, started as the system would. */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The first intent the application sees started is kept through a one-element array the
        // lambda can write.
        AppTestSupport.await(type.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup runs the activity to the resumed state.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void await(Activity activity, String text) throws InterruptedException {
        AppTestSupport.await(text, () -> find(activity.getWindow().getDecorView(), text) != null);
    }

    private static View find(View root, String text) {
        // Measured exactly at 1080×1920 on every call, so views bound since the last pass have
        // sizes and isShown can be answered.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findIn(root, text);
    }

    private static View findIn(View view, String text) {
        // Only a shown TextView whose text equals the given text exactly matches; views are
        // searched depth first and the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
