package com.talrolix.netcore.core;

import com.talrolix.netcore.core.net.NetRequest;

/**
 * End of a session's filter chain: receives what the filters pass on for a request.
 */
public interface NetHandler {

    /**
     * 请求过程中的异常
     */
    void handleException(NetRequest request, Throwable error);

    /**
     * 请求的结果，返回处理后的结果
     */
    Object handleMessageReceived(NetRequest request, Object message);
}
