package com.talrolix.netcore.core.filterchain;

import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.NetSession;

/**
 * One filter of a session's chain. Each event goes through the filters in chain order; a filter
 * passes it on with nextFilter, or stops it by not doing so. An exception thrown here stops the
 * event and is passed to exceptionCaught.
 */
public interface NetFilter {

    /**
     * 发送请求前，message 为请求对象
     */
    void filterWrite(NextFilter nextFilter, Object message, NetSession session) throws Exception;

    /**
     * 收到请求的结果
     */
    void messageReceived(NextFilter nextFilter, NetRequest request, Object message, NetSession session) throws Exception;

    /**
     * 请求或过滤器的异常
     */
    void exceptionCaught(NextFilter nextFilter, NetRequest request, Throwable cause, NetSession session) throws Exception;

    /**
     * The rest of the chain after the current filter.
     */
    interface NextFilter {
        void filterWrite(Object message, NetSession session);

        void messageReceived(NetRequest request, Object message, NetSession session);

        void exceptionCaught(NetRequest request, Throwable cause, NetSession session);
    }
}
