/*
 * Adapts an okhttp3.Response to BaseHttpResponse and pairs it with the library request that
 * produced it. Status and headers come from the response. The body accessors share one one-shot
 * body stream, so only one of inputStream(), reader() or string() can consume it.
 * inputStream(byteCount) peeks at the body without consuming it.
 */
package com.talrolix.netcore.http.okhttp;

import com.talrolix.netcore.http.BaseHttpRequest;
import com.talrolix.netcore.http.BaseHttpResponse;
import com.talrolix.netcore.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

public class OkHttpResponse extends BaseHttpResponse<Response> {

    private Response            mResponse;
    private BaseHttpRequest     mNetRequest;

    public OkHttpResponse(BaseHttpRequest request, Response response) {
        this.mResponse = response;
        this.mNetRequest = request;
    }

    @Override
    public BaseHttpRequest request() {
        return mNetRequest;
    }

    @Override
    public int code() {
        return mResponse.code();
    }

    @Override
    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    @Override
    public Map<String, List<String>> headers(String name) {
        // Returns a single-entry map from the given name to all its values; the list is empty when
        // the header is absent.
        return Collections.singletonMap(name, mResponse.headers(name));

    }

    @Override
    public String header(String name) {
        return mResponse.header(name);
    }

    @Override
    public InputStream inputStream(long byteCount) throws IOException {
        // peekBody copies up to byteCount bytes into memory and leaves the body readable. For
        // example, 1024 on a 10 KB body gives the first 1024 bytes.
        return mResponse.peekBody(byteCount).byteStream();
    }

    @Override
    public InputStream inputStream() throws IOException {
        return mResponse.body().byteStream();
    }

    @Override
    public Reader reader() throws IOException {
        return mResponse.body().charStream();
    }

    @Override
    public String string() throws IOException {
        // Reads the whole body into memory and closes it.
        return mResponse.body().string();
    }

    @Override
    public long contentLength() {
        // Returns -1 when the length is unknown.
        return mResponse.body().contentLength();
    }

    @Override
    public String contentType() {
        // Null when the response has no Content-Type header, e.g. a 204 reply.
        MediaType contentType = mResponse.body().contentType();
        return contentType == null ? null : contentType.toString();
    }

    @Override
    public String contentCharset() {
        MediaType contentType = mResponse.body().contentType();
        if (contentType != null && contentType.charset() != null) {
            // Reached only when the type names a charset. For example, "text/plain;
            // charset=iso-8859-1" gives "ISO-8859-1".
            return contentType.charset(Util.UTF_8).name();
        }
        return null;
    }

    @Override
    public void close() {
        mResponse.body().close();
    }

    public void wrap(Response rawResponse) {
        // Replaces the raw response but keeps the paired request.
        this.mResponse = rawResponse;
    }

    @Override
    public Response getRealResponse() {
        return this.mResponse;
    }

}
