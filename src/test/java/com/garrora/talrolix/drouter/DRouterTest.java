/*
 * Robolectric tests of the router. Before each test, a route table with one scheme and one
 * activity route is written to app storage and loaded. Each test then starts routes and checks the
 * callback outcome and the intent the app tried to start. Loading runs in the background, so setup
 * polls until the known route resolves to a destination. Result turns the callback into a value a
 * test can wait for, and Gate is an interceptor that continues or stops on a fixed decision.
 */
package com.garrora.talrolix.drouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.talrolix.drouter.callback.IRouterCallBack;
import com.garrora.talrolix.drouter.exception.DRouterError;
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept;
import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.drouter.utils.ReadOptionFileUtils;
import com.garrora.talrolix.tracker.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.SequenceInputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DRouterTest {
    private Application app;

    /** Records the callback's outcome: "success" or the error. */
    static class Result implements IRouterCallBack {
        /**
         * Atomic because the callback may run off the test thread; null means no outcome has
         * arrived yet.
         */
        final AtomicReference<Object> outcome = new AtomicReference<>();
        public void success(UriRequest request) { outcome.set("success"); }
        public void fail(UriRequest request, DRouterError error) { outcome.set(error); }

        /**
         * Polls at most 200 times, draining the main looper and sleeping 10 ms each round. It
         * gives up after about two seconds and returns null if neither callback has arrived.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 200 && outcome.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return outcome.get();
        }
    }

    static class Gate extends AbstractIntercept {
        final boolean pass;
        Gate(String uri, boolean pass) { super(uri); this.pass = pass; }
        public void intercept(UriRequest request, IInterceptCallBack callBack) {
            // The decision is fixed at construction, so the same gate always stops or always
            // continues.
            if (pass) callBack.onContinue(request); else callBack.onStop(request);
        }
        public int priority() { return 1; }
    }

    @Before
    public void loadTable() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File table = new File(app.getFilesDir(), "routes.json");
        try (FileWriter w = new FileWriter(table)) {
            // The table names the accepted scheme and one route, keyed by its full URI, that
            // points at the test activity.
            w.write("{\"schemes\":[\"talrolix\"],\"talrolix://host/path\":{\"pageID\":\""
                    + TestActivity.class.getName() + "\",\"type\":\"activity\"}}");
        }
        DRouter.getInstance().init(app, table.getAbsolutePath());
        // Uses the same 200 by 10 ms bound as Result.await; if loading never completes, setup
        // returns anyway and the tests fail on their assertions.
        for (int i = 0; i < 200 && TextUtils.isEmpty(
                DRouter.getInstance().route("talrolix://host/path").getRouterContext().getDestination()); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void routesToActivityWithQueryAsExtrasAndFailsUnknownRoute() throws Exception {
        Result result = new Result();
        // The query a=1 is expected to arrive as a string extra on the started intent.
        DRouter.getInstance().route("talrolix://host/path?a=1").start(app, result);
        assertEquals("success", result.await());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("a"));

        Result unknown = new Result();
        DRouter.getInstance().route("talrolix://nowhere/path").start(app, unknown);
        // A host missing from the table fails the legality check, and no activity is started.
        assertEquals(DRouterError.DRouterErrorLegalVerify, unknown.await());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void interceptorStopsOrLetsThrough() throws Exception {
        Result stopped = new Result();
        // Each gated route carries its own query value, so the extra on the started intent shows
        // which request got through.
        DRouter.getInstance().route("talrolix://host/path?gate=stop")
                .addIntercept(new Gate("stop", false)).start(app, stopped);
        assertEquals(DRouterError.DRouterErrorIntercept, stopped.await());
        assertNull(shadowOf(app).getNextStartedActivity());

        Result passed = new Result();
        DRouter.getInstance().route("talrolix://host/path?gate=pass")
                .addIntercept(new Gate("pass", true)).start(app, passed);
        assertEquals("success", passed.await());
        // Only the passing request started an activity, and it carries its own query value.
        assertEquals("pass", shadowOf(app).getNextStartedActivity().getStringExtra("gate"));
    }

    @Test
    public void resultRouteNeedsActivityAndRouteWithoutContextStarts() throws Exception {
        Result noActivity = new Result();
        // A request code with the application as context cannot be started for a result, so the
        // route is expected to fail with a jump error.
        DRouter.getInstance().route("talrolix://host/path").setRequestCode(0).start(app, noActivity);
        assertEquals(DRouterError.DRouterErrorJump, noActivity.await());
        assertNull(shadowOf(app).getNextStartedActivity());

        Result noContext = new Result();
        // With no context given, the router is still expected to start the activity.
        DRouter.getInstance().route("talrolix://host/path").start(noContext);
        assertEquals("success", noContext.await());
        assertEquals(TestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void extrasAndDataGoInTheIntentNotTheOptions() throws Exception {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Uri data = Uri.parse("content://files/1");
        Result result = new Result();
        // Starting from an activity with a request code, both the data URI and the query extra
        // must be on the intent, and no options bundle may be passed.
        DRouter.getInstance().route("talrolix://host/path?a=1").setData(data).setRequestCode(5).start(activity, result);
        assertEquals("success", result.await());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("1", started.intent.getStringExtra("a"));
        assertEquals(data, started.intent.getData());
        assertNull(started.options);
    }

    @Test
    public void readsTheWholeTablePastWhatIsAvailable() throws Exception {
        // SequenceInputStream reports as available only what its current stream holds. Stopping at
        // available() would therefore return "ab"; the expected "abcd" shows the whole input is
        // read.
        assertEquals("abcd", ReadOptionFileUtils.getSchemeContent(new SequenceInputStream(
                new ByteArrayInputStream("ab".getBytes("utf-8")), new ByteArrayInputStream("cd".getBytes("utf-8")))));
    }
}
