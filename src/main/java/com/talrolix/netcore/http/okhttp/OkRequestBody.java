/*
 * Converts request bodies in both directions between the library's RequestBody and
 * okhttp3.RequestBody. An OkRequestBody wraps an OkHttp body for library callers. unwrap turns any
 * library body back into an OkHttp one, and returns the original when the body was already
 * wrapped.
 */
package com.talrolix.netcore.http.okhttp;

import androidx.annotation.NonNull;

import com.talrolix.netcore.http.RequestBody;
import com.talrolix.netcore.util.Util;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;

public class OkRequestBody extends RequestBody {

    private okhttp3.RequestBody mRequestBody;

    private String contentType;

    public OkRequestBody(@NonNull okhttp3.RequestBody mRequestBody) {
        this.mRequestBody = mRequestBody;
        // The content type is read once, here, so the wrapped body must declare one.
        this.contentType = mRequestBody.contentType().toString();
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        okio.Sink sink = Okio.sink(stream);
        BufferedSink bufferedSink = Okio.buffer(sink);
        mRequestBody.writeTo(bufferedSink);
        // Closing the sink flushes the buffered bytes and also closes the given stream.
        Util.closeQuietly(bufferedSink);
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    public okhttp3.RequestBody raw() {
        return mRequestBody;
    }

    public static okhttp3.RequestBody unwrap(final RequestBody body) {
        if (body == null) return null;

        if (body instanceof OkRequestBody) {
            return ((OkRequestBody) body).raw();
        }
        // Other bodies are adapted lazily. The media type is parsed on each call, and the content
        // is written straight to OkHttp's sink through its OutputStream view.
        return new okhttp3.RequestBody() {

            @Override
            public MediaType contentType() {
                return MediaType.parse(body.contentType());
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }
        };
    }

}
