/*
 * A filter that forwards writes, received results and exceptions to the next filter unchanged. A
 * subclass that overrides one event still passes the other two along the chain.
 */
package com.talrolix.netcore.core.filterchain;

import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.NetSession;

/**
 * Passes every event on unchanged; subclasses override the events they handle.
 */
public class NetFilterAdaptor implements NetFilter {

    @Override
    public void filterWrite(NextFilter nextFilter, Object message, NetSession session) throws Exception {
        // Leaving out the nextFilter call would stop the event at this filter.
        nextFilter.filterWrite(message, session);
    }

    @Override
    public void messageReceived(NextFilter nextFilter, NetRequest request, Object message, NetSession session) throws Exception {
        nextFilter.messageReceived(request, message, session);
    }

    @Override
    public void exceptionCaught(NextFilter nextFilter, NetRequest request, Throwable cause, NetSession session) throws Exception {
        nextFilter.exceptionCaught(request, cause, session);
    }
}
