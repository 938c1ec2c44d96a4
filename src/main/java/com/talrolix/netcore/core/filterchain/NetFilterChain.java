package com.talrolix.netcore.core.filterchain;

import com.talrolix.netcore.core.net.NetRequest;

/**
 * A session's filters. The fire methods run the filters on the caller's thread and return when
 * the event has passed them all; exceptions from filters go to exceptionCaught, never to the
 * caller.
 */
public interface NetFilterChain {

    void addLast(String name, NetFilter filter);

    void fireFilterWrite(NetRequest request);

    void fireMessageReceived(NetRequest request, Object message);

    void fireExceptionCaught(NetRequest request, Throwable cause);
}
