package com.talrolix.netcore.http;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetResponse;

/**
 * http 请求调用
 */
public interface ICall {
    //同步执行
    BaseHttpResponse execute() throws Exception;
    //异步执行
    void enqueue(ICallback<NetResponse> callback);

    // 取消请求
    void cancel();
    // 是否已执行
    boolean isExecuted();
    // 是否已取消
    boolean isCanceled();
}
