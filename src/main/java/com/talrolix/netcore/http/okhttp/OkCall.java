/*
 * Wraps an OkHttp Call together with the library request it was made from, so results come back as
 * OkHttpResponse objects that carry that request. Each method hands off to the wrapped call. As
 * with any OkHttp call, it can be executed or enqueued only once.
 */
package com.talrolix.netcore.http.okhttp;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetResponse;
import com.talrolix.netcore.http.BaseHttpRequest;
import com.talrolix.netcore.http.BaseHttpResponse;
import com.talrolix.netcore.http.ICall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkCall implements ICall {

    private Call                realCall;
    private BaseHttpRequest     request;

    public OkCall(BaseHttpRequest request, Call realCall) {
        this.realCall = realCall;
        this.request = request;
    }


    public Call getRealCall() {
        return realCall;
    }

    @Override
    public BaseHttpResponse execute() throws Exception {
        // Blocks until the response headers arrive. The body stays open, so the caller must read
        // or close it.
        Response response = realCall.execute();
        return new OkHttpResponse(request, response);
    }

    @Override
    public void enqueue(final ICallback<NetResponse> callback) {
        // OkHttp runs these callbacks on its dispatcher threads. A network failure or a
        // cancellation arrives as onFailure with the IOException.
        realCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(new OkHttpResponse(request, response));
            }
        });
    }


    @Override
    public void cancel() {
        realCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return realCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return realCall.isCanceled();
    }
}
