/*
 * Tests of the network core's OkHttp connector against a local MockWebServer started on a free
 * loopback port for each test. request builds the requests and session builds the sessions, adding
 * one filter at the head of the connector's chain. Results from callbacks, handlers and job
 * callbacks all land in the blocking queue results, which tests poll with a 10 second limit.
 * Between them the tests cover filter order on writes, Gson decoding by result type and job-queue
 * sending across network changes and cancels. They also cover cookies, config settings, sessions
 * sharing a connector, and requests rebuilt from another request type.
 */
package com.talrolix.netcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.network.NetworkEventProvider;
import com.birbit.android.jobqueue.network.NetworkUtil;
import com.google.gson.Gson;
import com.talrolix.netcore.core.filterchain.NetFilter;
import com.talrolix.netcore.core.job.EBEvent;
import com.talrolix.netcore.core.filterchain.NetFilterAdaptor;
import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.net.NetResponse;
import com.talrolix.netcore.core.session.NetSession;
import com.talrolix.netcore.http.BaseHttpRequest;
import com.talrolix.netcore.http.BaseHttpResponse;
import com.talrolix.netcore.http.HttpConfig;
import com.talrolix.netcore.http.HttpMethod;
import com.talrolix.netcore.http.HttpMessageHandler;
import com.talrolix.netcore.http.HttpSession;
import com.talrolix.netcore.http.RequestBody;
import com.talrolix.netcore.http.okhttp.OkCall;
import com.talrolix.netcore.http.okhttp.OkHttpConnector;
import com.talrolix.netcore.http.okhttp.OkHttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetCoreTest {
    /**
     * Started in setUp and shut down in tearDown; some tests shut it down early to make sends
     * fail, and tearDown then runs shutdown again.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared sink for every asynchronous outcome; typed Object because it holds responses,
     * exceptions, strings, jobs, result codes and cancel results.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * Forwards a raw NetResponse or an exception into results unchanged.
     */
    private final ICallback<NetResponse> toResults = new ICallback<NetResponse>() {
        @Override
        public void onFailure(Exception e) {
            results.add(e);
        }

        @Override
        public void onResponse(NetResponse rsp) {
            results.add(rsp);
        }
    };

    /**
     * Target of Gson decoding; fields match the JSON keys name and count, and count stays 0 when
     * the key is absent.
     */
    static class Item {
        String name;
        int count;
    }

    /** Parses a response into the request's result type, as an app's decoder filter would. */
    static class GsonDecoder extends NetFilterAdaptor {
        @Override
        public void messageReceived(NextFilter next, NetRequest request, Object message, NetSession session) throws Exception {
            // If resultType is NetResponse or a subtype, the message passes on raw; otherwise its
            // body is parsed with Gson into that type, so Item.class turns {"name":"a","count":2}
            // into an Item with count 2.
            Type type = ((BaseHttpRequest) request).resultType();
            // A parameterised type such as List<Item> is not a Class, so it is always parsed.
            if (!(type instanceof Class && NetResponse.class.isAssignableFrom((Class<?>) type))) {
                message = new Gson().fromJson(((NetResponse) message).string(), type);
            }
            next.messageReceived(request, message, session);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; request builds URLs from getPort, so they
        // follow it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private OkHttpRequest request(String path, String form) {
        Request.Builder builder = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path);
        // form adds a single q field and makes the request a POST; null leaves a GET with no body.
        if (form != null) builder.post(new FormBody.Builder().add("q", form).build());
        return new OkHttpRequest(builder.build());
    }

    private HttpSession session(HttpConfig.Builder config, NetFilter filter) {
        // Both timeouts are 5 seconds, well inside the 10 second polls.
        OkHttpConnector connector = new OkHttpConnector(config.connectTimeout(5000).readTimeout(5000).logLevel(3).build());
        // addFirst puts the filter at the head of the chain under the name "filter", ahead of
        // anything the connector already holds.
        if (filter != null) connector.getFilterChain().addFirst("filter", filter);
        return (HttpSession) connector.createSession(RuntimeEnvironment.getApplication());
    }

    @Test
    public void filtersAddedFirstRewriteRequestBeforeNewCallSendsIt() throws Exception {
        OkHttpConnector connector = new OkHttpConnector(new HttpConfig.Builder().logLevel(3).build());
        // "sign" is added first, then "stamp" before it: stamp runs first, sign sees its header
        connector.getFilterChain().addFirst("sign", new NetFilterAdaptor() {
            @Override
            public void filterWrite(NextFilter next, Object message, NetSession session) throws Exception {
                OkHttpRequest request = (OkHttpRequest) message;
                FormBody form = (FormBody) request.getRealRequest().body();
                // X-Time is read here, which works only because stamp ran first; the form value is
                // taken before the body is replaced below.
                request.addHeader("X-Sign", request.header("X-Time") + ":" + form.value(0));
                // Swapping the form body for JSON also changes the Content-Type the server sees.
                request.setRequestBody(com.talrolix.netcore.http.RequestBody.create(
                        "application/json; charset=utf-8", "{\"q\":\"" + form.value(0) + "\"}"));
                next.filterWrite(message, session);
            }
        });
        connector.getFilterChain().addFirst("stamp", new NetFilterAdaptor() {
            @Override
            public void filterWrite(NextFilter next, Object message, NetSession session) throws Exception {
                ((OkHttpRequest) message).addHeader("X-Time", "42");
                next.filterWrite(message, session);
            }
        });
        HttpSession session = (HttpSession) connector.createSession(RuntimeEnvironment.getApplication());
        server.enqueue(new MockResponse().setBody("ok"));

        // as the app's Retrofit call factory does it
        OkHttpRequest request = request("/ask", "why");
        // With skip-filter set, newCall still runs the write filters on the request, and the real
        // OkHttp call is executed here by the caller.
        request.setSkipFilter(true);
        Response response = ((OkCall) session.newCall(request)).getRealCall().execute();

        assertEquals("ok", response.body().string());
        RecordedRequest recorded = server.takeRequest();
        // 42 from stamp joined with why from the original form shows both filters ran, and in that
        // order.
        assertEquals("42:why", recorded.getHeader("X-Sign"));
        assertEquals("application/json; charset=utf-8", recorded.getHeader("Content-Type"));
        assertEquals("{\"q\":\"why\"}", recorded.getBody().readUtf8());
        // skip-filter: the chain's tail sent nothing of its own
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void executeReturnsParsedResultAndCallbackGetsResultOrError() throws Exception {
        // Added through session, the decoder turns each response into the request's result type
        // before the caller sees it.
        HttpSession session = session(new HttpConfig.Builder(), new GsonDecoder());
        server.enqueue(new MockResponse().setBody("{\"name\":\"a\",\"count\":2}"));
        server.enqueue(new MockResponse().setBody("[{\"name\":\"b\"},{\"name\":\"c\"}]"));

        // The synchronous execute returns the decoded Item built from the first queued response.
        Item item = session.execute(request("/item", null), Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.count);

        ICallback<List<Item>> callback = new ICallback<List<Item>>() {
            @Override
            public void onFailure(Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(List<Item> rsp) {
                results.add(rsp);
            }
        };
        // The result arrives on the callback as a List<Item>, so the element type reached the
        // decoder; index 1 holds the second object, named c.
        session.execute(request("/items", null), callback);
        List<Item> items = (List<Item>) results.poll(10, TimeUnit.SECONDS);
        assertEquals("c", items.get(1).name);

        // a raw response is handed on and not left in the handler's map
        server.enqueue(new MockResponse().setBody("raw"));
        OkHttpRequest raw = request("/raw", null);
        session.execute(raw, toResults);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof NetResponse);
        assertNull(((HttpMessageHandler) session.getHandler()).get(raw, Object.class));

        // With the server gone the connection is refused, and the failure reaches onFailure as an
        // IOException.
        server.shutdown();
        session.execute(request("/down", null), callback);
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof IOException);
    }

    /** Network state the test switches; the job manager is told of each change. */
    static class Network implements NetworkUtil, NetworkEventProvider {
        volatile int status = UNMETERED;
        Listener listener;

        @Override
        public int getNetworkStatus(android.content.Context context) {
            return status;
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Updates the status before notifying, so a listener that queries getNetworkStatus gets
         * the new value; listener must already be set by the job manager, or this throws
         * NullPointerException.
         */
        void set(int status) {
            this.status = status;
            listener.onNetworkChange(status);
        }
    }

    @Test
    public void jobManagerSendsQueuedRequestsAndCancelStopsOne() throws Exception {
        Network network = new Network();
        // One minimum consumer, and the custom network util lets the test take the network away.
        JobManager jobManager = new JobManager(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .minConsumerCount(1).networkUtil(network).build());
        HttpSession session = session(new HttpConfig.Builder(), null);
        session.configureJobManager(jobManager);
        // Each response body is put in results as a string and passed on unchanged, while any
        // error is rethrown so the job run fails and the job manager retries it.
        session.setHandler(new HttpMessageHandler() {
            @Override
            public Object handleMessageReceived(NetRequest request, Object message) {
                try {
                    results.add(((NetResponse) message).string());
                } catch (IOException e) {
                    results.add(e);
                }
                return message;
            }

            @Override
            public void handleException(NetRequest request, Throwable error) {
                throw new IllegalStateException(error);
            }
        });
        server.enqueue(new MockResponse().setBody("one"));
        server.enqueue(new MockResponse().setBody("three"));

        // After each run, the job itself goes into results on success and the result code
        // otherwise, so the queue interleaves bodies and job outcomes.
        jobManager.addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onAfterJobRun(Job job, int resultCode) {
                results.add(resultCode == JobManagerCallback.RESULT_SUCCEED ? job : (Object) resultCode);
            }
        });

        EBEvent one = session.newRequestEvent(request("/one", "1"));
        one.enqueue();
        // The body is expected before the job because the handler runs during the job, before
        // onAfterJobRun.
        assertEquals("one", results.poll(10, TimeUnit.SECONDS));
        // Comparing with the event shows the job handed to the callback is the EBEvent itself.
        assertEquals(one, results.poll(10, TimeUnit.SECONDS));

        // While disconnected the job for /two waits; cancelling by the host as tag then removes
        // it, which is why the server only sees /one and /three.
        network.set(NetworkUtil.DISCONNECTED);
        session.newRequestEvent(request("/two", "2")).enqueue();
        session.cancelEventInBackground(results::add, TagConstraint.ANY, "127.0.0.1");
        // Exactly one job is cancelled: /one has finished and /three is not queued yet.
        assertEquals(1, ((CancelResult) results.poll(10, TimeUnit.SECONDS)).getCancelledJobs().size());
        network.set(NetworkUtil.UNMETERED);
        session.newRequestEvent(request("/three", "3")).enqueue();

        // Once the network returns, /three is sent; its body comes first and its job second, as
        // with /one.
        assertEquals("three", results.poll(10, TimeUnit.SECONDS));
        assertEquals("/one", server.takeRequest().getPath());
        assertEquals("/three", server.takeRequest().getPath());
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof Job);

        // a send that fails, passed on by the handler, fails the job
        server.shutdown();
        session.newRequestEvent(request("/four", "4")).enqueue();
        // The handler's rethrow makes each try fail, and once retries run out the callback reports
        // the retry-limit code.
        assertEquals(JobManagerCallback.RESULT_CANCEL_REACHED_RETRY_LIMIT, results.poll(10, TimeUnit.SECONDS));
        // Stops the job manager's consumers before the next test.
        jobManager.stop();
    }

    @Test
    public void cookiesSetByResponseAreSentBackToThatHost() throws Exception {
        // the app's handler (get hands back the "Set-Cookie" map that put stored, per host) and the JDK's
        final Map<String, Map<String, List<String>>> store = new HashMap<>();
        // Keeps one header map per host, so get returns what the last response from that host set,
        // or null before any.
        CookieHandler appHandler = new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
                return store.get(uri.getHost());
            }

            @Override
            public void put(URI uri, Map<String, List<String>> responseHeaders) {
                store.put(uri.getHost(), responseHeaders);
            }
        };
        // The same flow runs once with the custom handler and once with the JDK CookieManager, and
        // both must yield the same headers.
        for (CookieHandler handler : new CookieHandler[]{appHandler, new CookieManager()}) {
            HttpSession session = session(new HttpConfig.Builder().cookieHandler(handler), null);
            server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/"));
            server.enqueue(new MockResponse());

            session.newCall(request("/login", null)).execute().close();
            session.newCall(request("/me", null)).execute().close();

            // The first request carries no cookie; the second sends back only name=value, without
            // the Path attribute.
            assertNull(server.takeRequest().getHeader("Cookie"));
            assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
        }
    }

    @Test
    public void configAndRequestSettingsTakeEffect() throws Exception {
        // interceptor without logging, redirects off, media type and per-name headers
        HttpSession session = (HttpSession) new OkHttpConnector(new HttpConfig.Builder().followRedirects(false)
                .interceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-App", "1").build()))
                .build()).createSession(RuntimeEnvironment.getApplication());
        // followRedirects(false) returns the 302 as is instead of following Location, so only one
        // request reaches the server.
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "/next").addHeader("X-A", "a"));
        OkHttpRequest request = request("/form", "1");
        // setMediaType overrides the form's own content type, as the Content-Type check shows.
        request.setMediaType("application/x-test");

        BaseHttpResponse response = session.newCall(request).execute();

        assertEquals(302, response.code());
        // headers(name) returns a map from that name to its values rather than a bare list.
        assertEquals(Collections.singletonMap("X-A", Collections.singletonList("a")), response.headers("X-A"));
        RecordedRequest recorded = server.takeRequest();
        // X-App arrives from the interceptor given in the config.
        assertEquals("1", recorded.getHeader("X-App"));
        assertEquals("application/x-test", recorded.getHeader("Content-Type"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void closingOneSessionLeavesAnotherSessionsCallAndEmptyRepliesHaveNoType() throws Exception {
        OkHttpConnector connector = new OkHttpConnector(new HttpConfig.Builder().build());
        HttpSession open = (HttpSession) connector.createSession(RuntimeEnvironment.getApplication());
        HttpSession closed = (HttpSession) connector.createSession(RuntimeEnvironment.getApplication());
        // The 204 holds its headers for 500 ms, so the other session is closed while this call is
        // still in flight.
        server.enqueue(new MockResponse().setResponseCode(204).setHeadersDelay(500, TimeUnit.MILLISECONDS));

        open.execute(request("/slow", null), toResults);
        // takeRequest blocks until the slow request reaches the server, so the close below happens
        // mid-call.
        server.takeRequest();
        // Closing one session of the connector must not cancel a call made through another session
        // on it.
        closed.close();

        Object response = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(response), response instanceof NetResponse);
        // A 204 with no body has no Content-Type, so both contentType and contentCharset are null.
        assertNull(((NetResponse) response).contentType());
        assertNull(((NetResponse) response).contentCharset());
        // A request body created with a null media type likewise yields a null mediaType.
        assertNull(new OkHttpRequest(new Request.Builder().url(server.url("/"))
                .post(okhttp3.RequestBody.create(null, new byte[0])).build()).mediaType());
    }

    /** A request of another kind than OkHttpRequest, which the processor rebuilds. */
    static class PlainRequest extends BaseHttpRequest<Object> {
        /**
         * Only url, query and method carry values; every other accessor returns null, 0 or
         * nothing, so the rebuild can draw only on these three.
         */
        final String url, query;

        PlainRequest(String url, String query) {
            super(null);
            this.url = url;
            this.query = query;
        }

        @Override public String url() { return url; }
        @Override public String query() { return query; }
        @Override public HttpMethod method() { return HttpMethod.POST; }
        @Override public Map<String, List<String>> headers() { return null; }
        @Override public RequestBody body() { return null; }
        @Override public String host() { return null; }
        @Override public int port() { return 0; }
        @Override public String scheme() { return null; }
        @Override public String header(String name) { return null; }
        @Override public List<String> headers(String name) { return null; }
        @Override public void removeHeader(String name) { }
        @Override public void addHeader(String name, String value) { }
        @Override public void addHeaders(Map<String, String> headers) { }
        @Override public void setRequestBody(RequestBody body) { }
        @Override public String queryParameter(String key) { return null; }
        @Override public void setParameter(String key, String value) { }
        @Override public URI uri() { return null; }
        @Override public String mediaType() { return null; }
    }

    @Test
    public void rebuiltRequestsJoinTheirQueryAndUploadedFilesKeepNameAndType() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort();
        server.enqueue(new MockResponse());
        // The rebuilt request joins the separate query onto the URL's own with &: ?a=1 plus b=2
        // gives ?a=1&b=2.
        session(new HttpConfig.Builder(), null).newCall(new PlainRequest(url + "/find?a=1", "b=2")).execute().close();
        assertEquals("/find?a=1&b=2", server.takeRequest().getPath());

        // Posting a map field and a file gives a multipart body, with field k first and the file
        // as part 1.
        MultipartBody body = (MultipartBody) new OkHttpRequest.Builder().url(url + "/up").post(Collections.singletonMap("k", "v"),
                "a.jpg", "image/jpeg", File.createTempFile("pic", ".jpg")).build().getRealRequest().body();
        // The file part is named file and keeps the given name a.jpg rather than the temp file's
        // own name, and its body takes the given image/jpeg type.
        assertEquals("form-data; name=\"file\"; filename=\"a.jpg\"", body.part(1).headers().get("Content-Disposition"));
        assertEquals("image/jpeg", body.part(1).body().contentType().toString());
    }
}
