/*
 * Drives a parent asking a question with pictures, previewing a picked picture, the question
 * detail page with its solve and like actions, and the voice answer, all through real screens
 * under Robolectric. Every test begins in start(), which shares one external storage folder,
 * grants permissions, launches the splash, waits for the public config, optionally logs in and
 * enters the main screen. When the app starts a screen, the test reads its intent through
 * AppTestSupport.started and builds that activity from it, so each screen gets the same intent the
 * app sent. Server-side effects are checked through hits(), which filters the server's recorded
 * requests by path, and last(), which takes the newest of them.
 */
package com.garrora.talrolix.northstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.garrora.talrolix.drouter.DRouter;
import com.garrora.talrolix.northstar.manager.ShortVoiceManager;
import com.garrora.talrolix.northstar.ui.activity.MainActivity;
import com.garrora.talrolix.northstar.ui.activity.PicPreviewActivity;
import com.garrora.talrolix.northstar.ui.activity.QuestionActivity;
import com.garrora.talrolix.northstar.ui.activity.QuestionDetailActivity;
import com.garrora.talrolix.northstar.ui.activity.SplashActivity;
import com.garrora.talrolix.northstar.ui.fragment.ConsultationContentListFragment;
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper;
import com.garrora.talrolix.northstar.widget.VoiceControlView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zhihu.matisse.ui.MatisseActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Ask a question with pictures, preview a picture, the question detail, the voice answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AskTest {
    @Rule
    public final TestRule screens = AppTestSupport.endScreensAfterTest();

    /**
     * PARENT_ONE wrote question 1, so its detail page offers the solve buttons; PARENT_TWO did
     * not, and is the user who solves questions 3 and 5 below.
     */
    private static final String PARENT_ONE = "13800000000", PARENT_TWO = "13900000000";
    // the page that the expert-report link and an example open
    private static final String WEB_PAGE = "com.garrora.talrolix.northstar.ui.activity.WebViewActivity";
    // one external storage for the whole run, with the public folders inside it as on a phone: FileProvider
    // keeps the roots it first saw for the rest of the process
    private static final Path EXTERNAL = externalStorage();
    /**
     * The Robolectric application, used for the cache folder the test pictures are written to and
     * for the media data source of the voice answer.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void askWithTwoPicturesUploadsThemThenCreatesTheQuestion() throws Exception {
        MainActivity main = start(PARENT_TWO);
        QuestionActivity ask = openAsk(main);
        // The submit button is the single text item of the title bar from the shared UI module,
        // hence the other R class.
        View submit = ask.findViewById(com.garrora.uicommon.R.id.item_single);
        // the title bar cuts a label to four characters: the whole label shows
        assertEquals(ask.getString(R.string.common_titlebar_submit), ((TextView) submit).getText().toString());

        // submit stays off without the question text; the other fields are checked on submit
        int toasts = ShadowToast.shownToastCount();
        // Comparing the toast count, rather than reading the latest toast, shows that nothing at
        // all reacted to the click.
        submit.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        ask.etQuestion.setText("Why does he never start homework alone?");
        ask.etQuestionDesc.setText("Every evening we argue for an hour before he sits down.");
        // Type position 2 arrives as sort_id 3 in the create request, and grade position 1 below
        // arrives as grade 2, as the later asserts expect.
        clickItem(ask.gvQuestionType, 2);
        submit.performClick();
        assertEquals(ask.getString(R.string.question_grade_tip), ShadowToast.getTextOfLatestToast());
        // The grade check fails before any upload, so neither the upload nor the create endpoint
        // has been called.
        assertTrue(hits("/bjx/upload/localfile").isEmpty() && hits("/bjx/consultation/create").isEmpty());

        clickItem(ask.gvGrade, 1);
        ask.cbSelectPublic.setChecked(true);
        pick(ask, picture("a.png"), picture("b.png"));
        // Two pictures plus the add tile that pick() clicks last make 3 items.
        assertEquals(3, ask.gvChoosePic.getAdapter().getCount());
        submit.performClick();
        // The uploads and the create run asynchronously, so the test polls until the create
        // request is recorded and the screen is closing.
        AppTestSupport.await("the question", () -> !hits("/bjx/consultation/create").isEmpty() && ask.isFinishing());

        List<StubServer.Hit> uploads = hits("/bjx/upload/localfile");
        // Each picked picture is uploaded once, before the question is created.
        assertEquals(2, uploads.size());
        StubServer.Hit create = hits("/bjx/consultation/create").get(0);
        assertEquals(0, create.errorCode);
        assertEquals("2", create.params.get("grade"));
        assertEquals("3", create.params.get("sort_id"));
        // The checked public box arrives as is_publish 1.
        assertEquals("1", create.params.get("is_publish"));
        // The image parameter is a JSON array string; each element must be a URL the upload
        // returned under the server's /files/up path, not a local file path.
        JsonArray images = JsonParser.parseString(create.params.get("image")).getAsJsonArray();
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(images.get(i).getAsString().startsWith(AppTestSupport.server().baseUrl() + "/files/up"));
        }
        assertEquals(ask.getString(R.string.question_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPictureOpensZoomableAndATapClosesIt() throws Exception {
        QuestionActivity ask = openAsk(start(PARENT_ONE));
        File picture = picture("c.png");
        pick(ask, picture);
        // Position 0 is the picture itself, not the add tile, so the click opens the preview with
        // the local file path.
        clickItem(ask.gvChoosePic, 0);
        Intent intent = AppTestSupport.started(ask);
        assertEquals(picture.getPath(), intent.getStringExtra(PicPreviewActivity.PIC_PATH));

        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
        ImageViewTouch image = preview.imageView;
        // The picture is loaded asynchronously, so the drawable is polled before any gesture.
        AppTestSupport.await("the picture", () -> image.getDrawable() != null);
        tap(image, 0);
        // The two taps begin 100 ms apart at the centre, close enough to count as a double tap,
        // which zooms in; the one-second idle lets the zoom and the double-tap timeout pass.
        tap(image, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(image.getScale() > 1f);
        assertFalse(preview.isFinishing());
        // A lone tap, confirmed as a single tap once the timeout has passed, closes the preview,
        // while the double tap above did not.
        tap(image, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void detailShowsTheAnswerLikesOnceSolvesAndAsksAgain() throws Exception {
        // the author of question 1 sees its answer and examples and is asked whether it solved the problem
        MainActivity main = start(PARENT_ONE);
        QuestionDetailActivity detail = openFirstRow(main).get();
        assertEquals("Homework takes all evening", detail.tvQuestionTitle.getText().toString());
        assertEquals("Time management", detail.tvQuestionSmallContentClassified.getText().toString());
        assertEquals("Split the work into 20-minute blocks", detail.tvQuestionSmallContentSolution.getText().toString());
        // Question 1 has exactly one recommended example.
        assertEquals(1, detail.rvQuestionDetailRecommend.getAdapter().getItemCount());
        // its example opens as a web page
        AppTestSupport.await("the example", () -> detail.rvQuestionDetailRecommend.getChildCount() > 0);
        detail.rvQuestionDetailRecommend.getChildAt(0).performClick();
        Intent example = AppTestSupport.started(detail);
        assertEquals(WEB_PAGE, example.getComponent().getClassName());
        assertEquals(AppTestSupport.server().baseUrl() + "/files/article-1.html", example.getStringExtra("url"));
        assertTrue(Integer.parseInt(detail.tvQuestionViewCount.getText().toString()) > 12);
        // As the author, PARENT_ONE sees the solve prompt and not the ask-question bar.
        assertEquals(View.VISIBLE, detail.llAskSolve.getVisibility());
        assertEquals(View.GONE, detail.llAskQuestionLayout.getVisibility());

        // solved, with a tag and an opinion
        detail.btAskSolveSuccess.performClick();
        solve(detail, "Useful", "The 20-minute blocks work");
        StubServer.Hit solved = last("/bjx/consultation/solve");
        // is_solve is 1 for the success button and 2 for the fail button, as checked for question
        // 3 below.
        assertEquals("1", solved.params.get("is_solve"));
        // solve_tag carries the chosen tag's id as a JSON array, so one tag gives one element.
        assertEquals("[2]", solved.params.get("solve_tag"));
        assertEquals("The 20-minute blocks work", solved.params.get("solve_content"));
        AppTestSupport.await("the solved state", () -> detail.llAlreadySolve.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.llAskSolve.getVisibility());

        // ask again opens the ask screen (past the login gate)
        detail.btAlreadyAskSolveQuestion.performClick();
        // PARENT_ONE is logged in, so the intent goes straight to the ask screen rather than to a
        // login screen.
        assertEquals(QuestionActivity.class.getName(), AppTestSupport.started(detail).getComponent().getClassName());

        // another parent: likes question 1 once, opens the expert report page, marks their own question 3 unsolved
        login(PARENT_TWO);
        QuestionDetailActivity other = openDetail(main, 1).get();
        assertEquals(View.VISIBLE, other.llAskQuestionLayout.getVisibility());
        assertEquals(View.GONE, other.llAlreadySolve.getVisibility());
        // The expected count is taken from the shown count before the click, so the test does not
        // depend on the server's starting number.
        String liked = String.valueOf(Integer.parseInt(other.tvQuestionThmubCount.getText().toString()) + 1);
        other.btAlreadyAskSolveLick.performClick();
        AppTestSupport.await("the like", () -> other.tvQuestionThmubCount.getText().toString().equals(liked));
        assertTrue(other.btAlreadyAskSolveLick.isSelected());
        int sent = hits("/bjx/consultation/thumb_up").size();
        other.btAlreadyAskSolveLick.performClick();
        // A second click still sends a thumb_up request, yet the count must not rise again.
        AppTestSupport.await("the second like", () -> hits("/bjx/consultation/thumb_up").size() > sent);
        // The sleep gives the second response time to arrive and post its callback, and the idle
        // then runs it, so the assert below sees its effect, if any.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(liked, other.btAlreadyAskSolveLick.getText().toString());
        // The large picture of the ask bar opens the expert report page.
        other.findViewById(R.id.iv_ask_big_pic).performClick();
        Intent web = AppTestSupport.started(other);
        assertEquals(WEB_PAGE, web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/app/expertDiagnosis/new"));

        // Questions 3 and 5 are opened through the same route that messages and cards use.
        QuestionDetailActivity own = openDetail(main, 3).get();
        own.btAskSolveFail.performClick();
        solve(own, "Too vague", "");
        // Tag "Too vague" arrives as id 3 with is_solve 2, the fail case.
        assertEquals("2", last("/bjx/consultation/solve").params.get("is_solve"));
        assertEquals("[3]", last("/bjx/consultation/solve").params.get("solve_tag"));
        AppTestSupport.await("the unsolved state", () -> own.llAlreadySolve.getVisibility() == View.VISIBLE);
    }

    @Test
    public void solveDialogOpenedWithoutThePublicConfigStillSubmits() throws Exception {
        QuestionDetailActivity detail = openDetail(start(PARENT_TWO), 5).get();
        // the public config is gone (as when its preload failed): the dialog has no tags to offer
        SPUtils store = SPUtils.getInstance("sp_file_public_config");
        // The stored config is kept so the finally block can put it back.
        String config = store.getString("sp_key_public_config");
        // true makes utilcode commit at once, so the dialog opened next already reads an empty
        // store.
        store.clear(true);
        try {
            detail.btAskSolveFail.performClick();
            // With no tags there are no rows, so the empty tag name matches nothing and only the
            // opinion is sent.
            solve(detail, "", "Still forgets it");
            assertEquals("5", last("/bjx/consultation/solve").params.get("consultation_id"));
            // An empty tag list is still sent, as the JSON array "[]".
            assertEquals("[]", last("/bjx/consultation/solve").params.get("solve_tag"));
        } finally {
            // utilcode keeps its stores for the whole run, so later tests would start without it
            ConfigInfoHelper.Companion.getInstance().savePublicConfigInfo(config);
        }
    }

    @Test
    public void theVoiceAnswerPlaysAndStopsWhenThePageCloses() throws Exception {
        String url = AppTestSupport.server().baseUrl() + "/files/answer-1.mp3";
        // ShadowMediaPlayer needs media info for each data source it is given; this one lasts 30 s
        // and is prepared after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(30_000, 100));
        // No phone is passed, so the voice answer plays without anyone logged in.
        ActivityController<QuestionDetailActivity> page = openFirstRow(start(null));
        QuestionDetailActivity detail = page.get();

        detail.vwLlMasterResponseVoice.findViewById(R.id.rl_voice_widget_root_view).performClick();
        // The voice view waits VOICE_DELAY_TIME after a click before acting, so the looper is
        // advanced by exactly that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VoiceControlView.VOICE_DELAY_TIME));
        // on mobile data the page asks first
        View[] sure = new View[1];
        AppTestSupport.await("the network dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> (sure[0] = d.findViewById(R.id.network_sure)) != null));
        sure[0].performClick();
        // Each poll advances the main looper 100 ms so the preparation delay can pass.
        AppTestSupport.await("playback", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShortVoiceManager.instance.isPlay();
        });

        // Pausing, stopping and destroying the page must stop playback at once.
        page.pause().stop().destroy();
        assertFalse(ShortVoiceManager.instance.isPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second, nothing delayed has started the player again.
        assertFalse(ShortVoiceManager.instance.isPlay());
    }

    // ------------------------------------------------------------------ the steps a user takes

    /** The main screen after the splash, with the public config loaded; logged in when a phone is given. */
    private MainActivity start(String phone) throws Exception {
        // Both the storage root and the public folders point at the same folder for every test,
        // because FileProvider keeps the roots it first saw.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL);
        // Granted up front so no permission prompt interrupts the splash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = AppTestSupport.launch().get();
        // The config is awaited before logging in and entering main, since the ask and solve
        // screens read it.
        AppTestSupport.await("the public config", () -> ConfigInfoHelper.Companion.getInstance().publicConfigInfo() != null);
        if (phone != null) {
            login(phone);
        }
        return AppTestSupport.enterMain(splash);
    }

    /** Logs in through the app's own API call and keeps the user as the login screen does. */
    private static void login(String phone) throws Exception {
        AppTestSupport.logIn(phone, "abc12345");
    }

    /** The ask button of the consultation tab. */
    private static QuestionActivity openAsk(MainActivity main) throws Exception {
        // The tab fragment's tag is the numeric id of R.string.interrogation written as a string.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.interrogation));
        tab.getView().findViewById(R.id.tv_ask).performClick();
        Intent intent = AppTestSupport.started(main);
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    /** The add tile, then the album: the system picker answers with these files. */
    private static void pick(QuestionActivity ask, File... files) {
        GridView grid = ask.gvChoosePic;
        shadowOf(Looper.getMainLooper()).idle();
        // The add tile is always the last child; the idle before it lets the grid lay out its
        // children.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The album request is recorded on the ask screen; its intent is both used to build the
        // album screen and used below as the key to deliver the result.
        ShadowActivity.IntentForResult album = shadowOf(ask).getNextStartedActivityForResult();
        MatisseActivity matisse = Robolectric.buildActivity(MatisseActivity.class, album.intent).setup().get();
        Intent picked = new Intent();
        // The first file makes the ClipData and each further file is added as another item, so all
        // picked files reach the album screen.
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        // The album screen's own pending request, presumably the system picker, is answered with
        // RESULT_OK and the files.
        shadowOf(matisse).receiveResult(shadowOf(matisse).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(matisse.isFinishing());
        // Whatever the album screen finished with is passed back to the ask screen as the answer
        // to its album request.
        shadowOf(ask).receiveResult(album.intent, shadowOf(matisse).getResultCode(), shadowOf(matisse).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row of the first category's list: question 1. */
    private static ActivityController<QuestionDetailActivity> openFirstRow(MainActivity main) throws Exception {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.interrogation));
        // Category sort id 1 is the list whose first row is question 1.
        RecyclerView rows = list(tab, 1);
        AppTestSupport.await("the list", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        return detail(AppTestSupport.started(main));
    }

    /** The route a message or a card takes to a question. */
    private static ActivityController<QuestionDetailActivity> openDetail(MainActivity main, int id) throws Exception {
        // The route carries the question id as a query parameter and is started from the main
        // screen.
        DRouter.getInstance()
                .route("talrolix://consultation/redirect/consultationDetail?question_id=" + id).start(main, null);
        return detail(AppTestSupport.started(main));
    }

    private static ActivityController<QuestionDetailActivity> detail(Intent intent) throws Exception {
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuestionDetailActivity> page = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup();
        // A non-empty title shows that the detail request has been answered and bound.
        AppTestSupport.await("the question", () -> page.get().tvQuestionTitle.getText().length() > 0);
        return page;
    }

    /** In the solve dialog: one tag, an opinion, submit; waits for the answer. */
    private static void solve(QuestionDetailActivity detail, String tag, String opinion) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The solve dialog is added under the detail activity's class name as its tag.
        DialogFragment dialog = (DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag(QuestionDetailActivity.class.getName());
        RecyclerView tags = dialog.getView().findViewById(R.id.rv_question_detail_ask_dialog);
        // A second idle lets the tag list bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView name = tags.getChildAt(i).findViewById(R.id.tv_type_name);
            // Every row whose name equals the tag is clicked; no match clicks nothing.
            if (name.getText().toString().equals(tag)) {
                tags.getChildAt(i).performClick();
            }
        }
        ((TextView) dialog.getView().findViewById(R.id.et_dialog_opinion)).setText(opinion);
        int before = hits("/bjx/consultation/solve").size();
        dialog.getView().findViewById(R.id.bt_dialog_submit).performClick();
        // The test waits both for a new solve request and for the dialog to be removed, which
        // happens only after the answer.
        AppTestSupport.await("the solve answer", () -> hits("/bjx/consultation/solve").size() > before && !dialog.isAdded());
        assertEquals(0, last("/bjx/consultation/solve").errorCode);
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView list(Fragment tab, int sortId) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Lists are told apart by the SORT_ID argument each list fragment was created with.
            if (f instanceof ConsultationContentListFragment && f.getArguments().getInt(ConsultationContentListFragment.SORT_ID) == sortId) {
                return ((ConsultationContentListFragment) f).rvConsultation;
            }
        }
        // Fails the test when the tab holds no list for that category.
        throw new AssertionError("no list for category " + sortId);
    }

    private static void clickItem(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The position is passed as the item id too.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void tap(View view, long at) {
        // The down and up events are 20 ms apart, a short tap; the offset lets two taps be spaced
        // in time.
        long t = SystemClock.uptimeMillis() + at;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 64×48 black PNG written through ImageIO, so it decodes as a real picture in the app.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Path externalStorage() {
        try {
            // Created once, when the class loads, and shared by all tests of this class.
            return Files.createTempDirectory("ask-external");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<StubServer.Hit> hits(String path) {
        try {
            // Only requests whose path equals the given path exactly are kept, in the order the
            // server returns them.
            return AppTestSupport.server().requests().stream().filter(h -> h.path.equals(path)).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static StubServer.Hit last(String path) {
        List<StubServer.Hit> all = hits(path);
        // Needs at least one request on that path; an empty list throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }
}
