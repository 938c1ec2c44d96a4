/*
 * Robolectric tests of DTracker running over the SensorsData SDK. Setup initialises the tracker
 * with a loopback URL and registers an SDK callback that records each event's name and properties,
 * returning false. Tests fire plain events, timers and TestActivity clicks, and await polls the
 * recorded map until the named event shows up; the collections are concurrent because delivery may
 * happen on another thread. Timed events arrive named millis_ followed by the timer name, carrying
 * any data attached at start.
 */
package com.garrora.talrolix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrora.talrolix.tracker.event.Source;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DTrackerTest {
    /** Events as the SensorsData SDK receives them: name and properties. */
    private final Map<String, JSONObject> tracked = new ConcurrentHashMap<>();
    /**
     * Arrival order, used only in await's failure message so that a missing event shows what did
     * come in.
     */
    private final List<String> order = new CopyOnWriteArrayList<>();

    @Before
    public void init() {
        // Port 1 on loopback, an address where nothing is expected to listen.
        DTracker.init(DConfig.build(RuntimeEnvironment.getApplication()).URL("http://127.0.0.1:1/sa").appID("test"));
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            tracked.put(name, properties);
            order.add(name);
            return false;
        });
    }

    private JSONObject await(String name) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 seconds, before asserting; the lookup afterwards
        // returns the latest properties stored under that name.
        for (int i = 0; i < 300 && !tracked.containsKey(name); i++) {
            Thread.sleep(10);
        }
        assertTrue("tracked " + order, tracked.containsKey(name));
        return tracked.get(name);
    }

    @Test
    public void tracksEventAndTimer() throws Exception {
        DTracker.trackEvent().event("clickHome").feature("home").data("k", "v").commit();
        assertEquals("v", await("clickHome").getString("k"));

        // Data attached to the started timer arrives with its end event.
        DTracker.trackMillisStart("reading").data("page", "p1");
        // Lets some time pass so the timer covers an elapsed span before it ends.
        Thread.sleep(20);
        DTracker.trackMillisEnd("reading");
        assertEquals("p1", await("millis_reading").getString("page"));
    }

    @Test
    public void priorityIsNotSentAsProperty() throws Exception {
        DTracker.trackEvent().event("urgent").priority(0).commit();
        // priority steers the tracker itself, so the event's properties must not contain it.
        assertTrue(!await("urgent").has("priority"));
    }

    @Test
    public void clearAllMillisEndsEveryTimer() throws Exception {
        DTracker.trackMillisStart("t1");
        DTracker.trackMillisStart("t2");
        // clearAllMillis ends both open timers, so each sends its own millis_ event.
        DTracker.clearAllMillis();
        await("millis_t1");
        await("millis_t2");
    }

    @Test
    public void testActivityTapsTrackThenEndTimer() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.sample_text).performClick();
        await("bbbbbbb");
        // The first click also sets the SDK login id, compared with the literal the activity uses.
        assertEquals("我是一个新用户", SensorsDataAPI.sharedInstance().getLoginId());
        activity.findViewById(R.id.sample_text_1).performClick();
        await("millis_Activity");
    }

    @Test
    public void testActivityEndsTimerWithoutTrackerSafely() {
        // The static instance is swapped out and always restored in finally, so a failure here
        // cannot leave later tests without a tracker.
        DTracker saved = DTracker.instance;
        DTracker.instance = null;
        try {
            ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
            // Ending the timer and destroying the activity while the instance is null must not
            // throw; the test passes only if no exception escapes.
            controller.get().findViewById(R.id.sample_text_1).performClick();
            controller.destroy();
        } finally {
            DTracker.instance = saved;
        }
    }

    @Test
    public void timerEndedAndStartedAgainKeepsEventId() throws Exception {
        DTracker.trackMillisStart("again").end();
        assertEquals("again", await("millis_again").getString(Source.EVENT));
        // Clearing the map between runs ensures that await cannot return the first end event for
        // the second check.
        tracked.clear();
        DTracker.trackMillisStart("again").end();
        assertEquals("again", await("millis_again").getString(Source.EVENT));
    }

    @Test
    public void viewWithGeneratedIdIsTracked() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        // A generated id has no resource entry, so this checks that the event is still committed
        // for a view whose id has no resource name.
        view.setId(View.generateViewId());
        DTracker.trackEvent().event("tapGenerated").view(view).commit();
        await("tapGenerated");
    }
}
