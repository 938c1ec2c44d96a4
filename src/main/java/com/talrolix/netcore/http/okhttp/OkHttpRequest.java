/*
 * Adapts an immutable okhttp3.Request to the library's BaseHttpRequest. Read methods delegate to
 * the wrapped request and its HttpUrl. Every mutator builds a new Request from the current one and
 * replaces the held realRequest, so earlier references to the raw request keep the old values. The
 * nested Builder assembles a new request from two parts: a Request.Builder for method, headers and
 * body, and a separate HttpUrl.Builder for the address. The two are joined in build().
 */
package com.talrolix.netcore.http.okhttp;

import com.talrolix.netcore.http.BaseHttpRequest;
import com.talrolix.netcore.http.HttpMethod;
import com.talrolix.netcore.http.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

import okio.BufferedSink;

public class OkHttpRequest extends BaseHttpRequest<Request> {

    public OkHttpRequest(Request rawRequest) {
        super(rawRequest);
    }

    @Override
    public String url() {
        return realRequest.url().toString();
    }

    @Override
    public int port() {
        // Returns the explicit port, or the scheme's default when the URL has none (80 for http,
        // 443 for https).
        return realRequest.url().port();
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.parse(this.realRequest.method());
    }

    @Override
    public List<String> headers(String name) {
        // Returns every value of the header in order, or an empty list when the header is absent.
        return this.realRequest.headers(name);
    }

    @Override
    public String header(String name) {
        // Returns the last value when the header repeats, or null when it is absent.
        return this.realRequest.header(name);
    }

    @Override
    public void addHeader(String key, String value) {
        // A null or empty key and a null value are ignored without error. header() replaces any
        // existing values of that name instead of adding another.
        if (key == null || key.length() == 0 || value == null) {
            return;
        }
        this.realRequest = this.realRequest.newBuilder().header(key, value).build();
    }

    @Override
    public void addHeaders(Map<String, String> headers) {

        if (headers == null) {
            return;
        }

        // One builder collects every entry, so the request is rebuilt only once. Each entry
        // replaces the existing values of its header.
        Request.Builder builder = realRequest.newBuilder();

        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        realRequest = builder.build();

    }

    @Override
    public void removeHeader(String key) {
        if (key == null || key.length() == 0) {
            return;
        }
        // Removes every value of that header name.
        this.realRequest = this.realRequest.newBuilder().removeHeader(key).build();
    }


    @Override
    public String mediaType() {
        // Without a body the media type is reported as "text/html"; a body without a type gives null.
        if (this.realRequest.body() != null) {
            MediaType contentType = this.realRequest.body().contentType();
            return contentType == null ? null : contentType.toString();
        }
        return "text/html";
    }

    @Override
    public void setRequestBody(RequestBody body) {
        // OkHttp's method() throws IllegalArgumentException for a body on GET or HEAD and for a
        // null body on POST, PUT or PATCH, so the body must suit the current method.
        this.realRequest = this.realRequest.newBuilder()
                .method(this.realRequest.method(), OkRequestBody.unwrap(body))
                .build();
    }

    public void setUrl(String url) {
        this.realRequest = this.realRequest.newBuilder().url(url).build();
    }

    public void setMethod(HttpMethod method) {
        // The current body is kept, so the same method rules apply. Switching a POST that has a
        // body to GET throws IllegalArgumentException, and so does switching a GET without a body
        // to POST.
        this.realRequest = this.realRequest.newBuilder()
                .method(method.name(), this.realRequest.body())
                .build();
    }


    /**
     * Gives the current body the new content type; a request without a body is left as it is.
     */
    public void setMediaType(final String mediaType) {
        final okhttp3.RequestBody body = this.realRequest.body();
        if (body == null) return;
        this.realRequest = this.realRequest.newBuilder()
                .method(this.realRequest.method(), new okhttp3.RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse(mediaType);
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return body.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        body.writeTo(sink);
                    }
                })
                .build();
    }

    @Override
    public Map<String, List<String>> headers() {
        // Maps lower-cased header names to their values.
        return realRequest.headers().toMultimap();
    }


    @Override
    public String query() {
        // Returns the decoded query without the leading "?", or null when the URL has none.
        return realRequest.url().query();
    }

    @Override
    public String host() {
        return realRequest.url().host();
    }

    @Override
    public String scheme() {
        return realRequest.url().scheme();
    }

    @Override
    public RequestBody body() {
        // Returns a new wrapper on each call.
        if (realRequest.body() == null) return null;
        return new OkRequestBody(realRequest.body());
    }

    @Override
    public String queryParameter(String name) {
        // Returns the first decoded value of the parameter, or null when it is absent.
        return realRequest.url().queryParameter(name);
    }

    @Override
    public void setParameter(String name, String value) {
        // setQueryParameter removes every existing value of name before adding the new one. For
        // example, "?a=1&a=2" with ("a", "3") becomes "?a=3".
        HttpUrl url = realRequest.url().newBuilder().setQueryParameter(name, value).build();
        realRequest = realRequest.newBuilder().url(url).build();
    }

    @Override
    public URI uri() {
        return realRequest.url().uri();
    }

    public Builder newBuilder() {
        // The builder starts from copies of this request and its URL, so building from it leaves
        // this request unchanged.
        return new Builder(realRequest.newBuilder(), realRequest.url().newBuilder());
    }


    /**
     * Okhttp request builder
     */
    public static class Builder {
        /**
         * Holds method, headers and body. Its URL is set from mUrlBuilder only in build().
         */
        private Request.Builder mBuilder;
        private HttpUrl.Builder mUrlBuilder;
        /**
         * Created on the first form post and then kept, so fields from earlier post(Map) calls
         * stay in later bodies.
         */
        private FormBody.Builder mFormBuilder;
        private MultipartBody.Builder mMultiBuilder;

        public Builder() {
            mBuilder = new Request.Builder();
            // A fresh URL builder has no scheme, and HttpUrl.Builder.build() throws without one,
            // so url(...) must be called before build().
            mUrlBuilder = new HttpUrl.Builder();
        }

        private Builder(Request.Builder builder, HttpUrl.Builder urlBuilder) {
            mBuilder = builder;
            mUrlBuilder = urlBuilder;
        }

        public Builder url(String url) {
            // Replaces the URL builder outright, which drops earlier host() and queryParameter()
            // calls. HttpUrl.parse returns null for an unparseable or non-http(s) URL, so the
            // string must be a valid http or https URL.
            mUrlBuilder = HttpUrl.parse(url).newBuilder();
            return this;
        }

        public Builder method(HttpMethod method, RequestBody body) {
            // OkHttp's method() rules apply: no body for GET or HEAD, and a body is required for
            // POST, PUT and PATCH.
            mBuilder.method(method.name(), OkRequestBody.unwrap(body));
            return this;
        }

        public Builder header(String key, String value) {
            mBuilder.header(key, value);
            return this;
        }


        public Builder host(String host) {
            mUrlBuilder.host(host);
            return this;
        }

        public Builder queryParameter(String name, String value) {
            // Appends, so a repeated name keeps every value, unlike OkHttpRequest.setParameter.
            mUrlBuilder.addQueryParameter(name, value);
            return this;
        }

        public Builder get() {
            mBuilder.get();
            return this;
        }

        public Builder head() {
            mBuilder.head();
            return this;
        }


        public Builder post(Map<String, String> param) {
            if (this.mFormBuilder == null) {
                this.mFormBuilder = new FormBody.Builder();
            }
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // addEncoded treats keys and values as already percent-encoded. For example,
                // post({a=1}) and then post({b=2}) sends a=1&b=2, because the form builder is kept
                // between calls.
                this.mFormBuilder.addEncoded(entry.getKey(), entry.getValue());
            }
            mBuilder.post(this.mFormBuilder.build());
            return this;
        }

        public Builder post(Map<String, String> param, String fileName, String fileContentType, File file) {
            // Parts accumulate across calls, as with the form builder. The file goes under the
            // field name "file", with fileName and fileContentType as its name and type.
            if (this.mMultiBuilder == null) {
                this.mMultiBuilder = new MultipartBody.Builder();
            }

            mMultiBuilder.setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                mMultiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            mMultiBuilder.addFormDataPart("file", fileName, okhttp3.RequestBody.create(MediaType.parse(fileContentType), file));

            // Whichever post call runs last sets the body. The form builder and the multipart
            // builder are kept separately.
            mBuilder.post(mMultiBuilder.build());

            return this;
        }

        public Builder post(String mediaType, String body) {
            // OkHttp encodes the string in the media type's charset. When the type names none, it
            // uses UTF-8 and appends that charset to the type.
            mBuilder.post(okhttp3.RequestBody.create(MediaType.parse(mediaType), body));
            return this;
        }

        public Builder post(String mediaType, byte[] body) {
            mBuilder.post(okhttp3.RequestBody.create(MediaType.parse(mediaType), body));
            return this;
        }

        public Builder post(RequestBody body) {
            mBuilder.post(OkRequestBody.unwrap(body));
            return this;
        }

        public Builder post(String mediaType, File file) {
            // The file is read when the request is sent, not here.
            mBuilder.post(okhttp3.RequestBody.create(MediaType.parse(mediaType), file));
            return this;
        }

        public OkHttpRequest build() {
            // The URL is joined to the request builder only here, so every URL builder change made
            // before build() takes effect.
            Request request = this.mBuilder.url(mUrlBuilder.build()).build();
            return new OkHttpRequest(request);
        }

    }

}
