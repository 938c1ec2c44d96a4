/*
 * Runs the library's HTTP requests on OkHttp. One OkHttpClient backs every call; it is either
 * built from an HttpConfig or passed in directly. createRequest turns a BaseHttpRequest into an
 * okhttp3.Request, which sendRequest then executes synchronously, enqueueRequest runs
 * asynchronously, or newCall wraps in an OkCall for later use. buildClient copies each config
 * option that is set onto the client builder, keeps OkHttp defaults where an option is null or not
 * positive, and bridges the config's Authenticator into OkHttp's. close cancels every call on the
 * client's dispatcher.
 */
package com.talrolix.netcore.http.okhttp;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetResponse;
import com.talrolix.netcore.http.AbstractHttpProcessor;
import com.talrolix.netcore.http.Authenticator;
import com.talrolix.netcore.http.BaseHttpRequest;
import com.talrolix.netcore.http.BaseHttpResponse;
import com.talrolix.netcore.http.HttpConfig;
import com.talrolix.netcore.http.ICall;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http Processor implement with OKhttp3
 *
 */
public class OkHttpProcessor extends AbstractHttpProcessor {

    /**
     * Every call made through this processor uses this client. Replacing it with setOkHttpClient
     * affects only calls created afterwards; earlier calls keep their own Call.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * A null client falls back to a default OkHttpClient, so mOkHttpClient is never null after
     * this constructor.
     */
    protected OkHttpProcessor(OkHttpClient okHttpClient) {
        super(null, null);
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
    }

    /**
     * A null config gives a default client (see buildClient).
     */
    protected OkHttpProcessor(HttpConfig config) {
        super(null, config);
        mOkHttpClient = buildClient(config);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void setOkHttpClient(OkHttpClient client) {
        this.mOkHttpClient = client;
    }

    private OkHttpClient buildClient(HttpConfig config) {
        if (config == null) return new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Calls are dispatched on the executor that getExecutor() from AbstractHttpProcessor
        // supplies.
        builder.dispatcher(new Dispatcher(getExecutor()));

        if (config.getProxy() != null) {
            builder.proxy(config.getProxy());
        }
        // Timeouts are in milliseconds. Zero or a negative value keeps OkHttp's default timeout.
        if (config.getConnectTimeout() > 0) {
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.getSocketFactory() != null) {
            builder.socketFactory(config.getSocketFactory());
        }

        if (config.getSslSocketFactory() != null) {
            builder.sslSocketFactory(config.getSslSocketFactory());
        }

        if (config.getProxySelector() != null) {
            builder.proxySelector(config.getProxySelector());
        }

        if (config.getWriteTimeout() > 0) {
            builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.getReadTimeout() > 0) {
            builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        }

        if (config.getHostnameVerifier() != null) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }
        // A cache is created only when a directory is given, and getCacheMaxSize() is its limit in
        // bytes.
        if (config.getCacheDir() != null) {
            builder.cache(new Cache(config.getCacheDir(), config.getCacheMaxSize()));
        }
        // The config's cookie handler is wrapped in CookieJarImpl so that OkHttp's cookieJar can
        // use it.
        if (config.getCookieHandler() != null) {
            builder.cookieJar(new CookieJarImpl(config.getCookieHandler()));
        }

        if (config.getReadTimeout() > 0) {
            builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        builder.followRedirects(config.isFollowRedirects());
        if (config.getAuthenticator() != null) {
            final Authenticator authenticator = config.getAuthenticator();
            // OkHttp calls this when a server challenges a request. The challenged request and
            // response are wrapped and handed to the config's Authenticator. The request it
            // returns is converted back with createRequest; a null return tells OkHttp to stop
            // retrying and deliver the challenge response.
            builder.authenticator(new okhttp3.Authenticator() {
                @Override
                public Request authenticate(Route route, Response response)
                        throws IOException {
                    OkHttpRequest request = new OkHttpRequest(response.request());
                    BaseHttpRequest httpRequest = authenticator.auth(new OkHttpResponse(request, response));
                    return httpRequest == null ? null : createRequest(httpRequest);
                }
            });
        }

        // log level: 0 none, 2 headers, 3 body, anything else basic
        if (config.getLogLevel() != 0) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            HttpLoggingInterceptor.Level level = null;
            switch (config.getLogLevel()) {
                case 2:
                    level = HttpLoggingInterceptor.Level.HEADERS;
                    break;
                case 3:
                    level = HttpLoggingInterceptor.Level.BODY;
                    break;
                default:
                    level = HttpLoggingInterceptor.Level.BASIC;
                    break;
            }
            httpLoggingInterceptor.setLevel(level);
            // Both interceptors are network interceptors, so they see each request that actually
            // goes out, including redirects and retries. A Stetho inspector is added whenever
            // logging is on.
            builder.addNetworkInterceptor(httpLoggingInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        if(config.getInterceptor() != null){
            // The config's interceptor is an application interceptor, so it runs once per call,
            // outside redirects and retries.
            builder.addInterceptor(config.getInterceptor());
        }

        return builder.build();
    }

    /**
     * Same as create((HttpConfig) null): a processor over a default OkHttpClient.
     */
    public static OkHttpProcessor create() {
        return create((HttpConfig) null);
    }

    /**
     * build a processor with the given OkHttpClient, or a new one if it is null
     */
    public static OkHttpProcessor create(OkHttpClient okHttpClient) {
        return new OkHttpProcessor(okHttpClient);
    }

    /**
     * build a processor with config.
     */
    public static OkHttpProcessor create(HttpConfig config) {
        return new OkHttpProcessor(config);
    }

    /**
     * An OkHttpRequest passes through untouched. Any other request is rebuilt from its url, query,
     * headers, method and body; POST, PUT and PATCH without a body send an empty one.
     */
    private Request createRequest(BaseHttpRequest httpRequest) {
        if (httpRequest instanceof OkHttpRequest) {
            return (Request) httpRequest.getRealRequest();
        }
        String url = httpRequest.url();
        okhttp3.RequestBody body = OkRequestBody.unwrap(httpRequest.body());
        // A zero-length body with no media type. OkHttp's builder requires a body for POST, PUT
        // and PATCH, so this default lets those methods through.
        if (body == null) body = okhttp3.RequestBody.create(null, new byte[0]);
        if (httpRequest.query() == null) {
            url = httpRequest.url();
        } else if (httpRequest.url().endsWith("?")) {
            url = httpRequest.url() + httpRequest.query();
        } else {
            // A url that already has a query gets the further parameters after "&".
            url = httpRequest.url() + (httpRequest.url().contains("?") ? "&" : "?") + httpRequest.query();
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (httpRequest.headers() != null) {
            // Only the first value of each header name is kept, and header() replaces rather than
            // appends, so a multi-valued header goes out with a single value.
            for (Map.Entry header : (Set<Map.Entry>) httpRequest.headers().entrySet()) {
                builder.header((String) header.getKey(), (String) ((List) header.getValue()).get(0));
            }
        }
        switch (httpRequest.method()) {
            case GET:
                builder.get();
                break;
            case POST:
                builder.post(body);
                break;
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                builder.delete();
                break;
            case HEAD:
                builder.head();
                break;
            case PATCH:
                builder.patch(body);
                break;
            // A method not listed above is sent as GET.
            default:
                builder.get();
                break;
        }

        return builder.build();
    }

    @Override
    protected void enqueueRequest(BaseHttpRequest request, final ICallback<NetResponse> callback) {
        mOkHttpClient.newCall(createRequest(request)).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkHttpResponse httpResponse = new OkHttpResponse(request, response);
                try {
                    callback.onResponse(httpResponse);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

        });
    }

    @Override
    protected BaseHttpResponse sendRequest(BaseHttpRequest request) throws Exception {
        Call call = mOkHttpClient.newCall(createRequest(request));
        return new OkHttpResponse(request, call.execute());

    }

    @Override
    public ICall newCall(BaseHttpRequest request) {
        Call call = mOkHttpClient.newCall(createRequest(request));
        return new OkCall(request, call);
    }

    @Override
    protected AbstractHttpProcessor createProcessor(HttpConfig config) {
        return new OkHttpProcessor(config);
    }

    @Override
    public void close() {
        // Cancels the queued and running calls on this client's dispatcher. The client itself
        // stays usable for new calls.
        mOkHttpClient.dispatcher().cancelAll();
    }

}
