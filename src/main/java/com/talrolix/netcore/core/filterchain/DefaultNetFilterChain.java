/*
 * Passes each write, reply and error through a session's filters one at a time. Each step is a
 * fresh Next that knows its position, and a filter moves the work on only by calling the Next it
 * was given, so a filter that doesn't call it ends the pass. An exception thrown during a write or
 * reply restarts an error pass from the first filter.
 */
package com.talrolix.netcore.core.filterchain;

import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.NetSession;
import com.talrolix.netcore.http.BaseHttpRequest;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the filters in the order they were added. After the last filter: a written request is sent
 * by the session's processor unless it is flagged skip-filter (then the session sends it itself);
 * received messages and exceptions go to the session's handler.
 */
public class DefaultNetFilterChain implements NetFilterChain {
    private final NetSession mSession;
    /**
     * Copy-on-write, so filters can be added while passes run. Each step reads the list afresh, so
     * a filter added mid-pass is reached if it lands past the current position.
     */
    private final List<Map.Entry<String, NetFilter>> mFilters = new CopyOnWriteArrayList<>();

    public DefaultNetFilterChain(NetSession session) {
        this.mSession = session;
    }

    @Override
    public void addLast(String name, NetFilter filter) {
        mFilters.add(new AbstractMap.SimpleImmutableEntry<>(name, filter));
    }

    @Override
    public void fireFilterWrite(NetRequest request) {
        new Next(0, request).filterWrite(request, mSession);
    }

    @Override
    public void fireMessageReceived(NetRequest request, Object message) {
        new Next(0, request).messageReceived(request, message, mSession);
    }

    @Override
    public void fireExceptionCaught(NetRequest request, Throwable cause) {
        new Next(0, request).exceptionCaught(request, cause, mSession);
    }

    /**
     * The chain from filter index on; past the last filter it is the tail.
     */
    private class Next implements NetFilter.NextFilter {
        private final int mIndex;
        private final NetRequest mRequest;

        Next(int index, NetRequest request) {
            this.mIndex = index;
            this.mRequest = request;
        }

        private NetFilter filter() {
            // With filters A and B, Next(0) gives A, Next(1) gives B, and Next(2) gives null,
            // which means the tail.
            return mIndex < mFilters.size() ? mFilters.get(mIndex).getValue() : null;
        }

        @Override
        public void filterWrite(Object message, NetSession session) {
            try {
                NetFilter filter = filter();
                if (filter != null) {
                    filter.filterWrite(new Next(mIndex + 1, mRequest), message, session);
                } else if (!(message instanceof BaseHttpRequest && ((BaseHttpRequest) message).isSkipFilter())) {
                    // The cast fails if a filter replaced the message with something that is not a
                    // NetRequest. That failure goes to the catch below.
                    session.getProcessor().execute(session, (NetRequest) message);
                }
            } catch (Exception e) {
                // The error pass reports the stored request, not the possibly replaced message.
                fireExceptionCaught(mRequest, e);
            }
        }

        @Override
        public void messageReceived(NetRequest request, Object message, NetSession session) {
            try {
                NetFilter filter = filter();
                if (filter != null) {
                    filter.messageReceived(new Next(mIndex + 1, request), request, message, session);
                } else {
                    // The value the handler returns is not used here.
                    session.getHandler().handleMessageReceived(request, message);
                }
            } catch (Exception e) {
                fireExceptionCaught(request, e);
            }
        }

        @Override
        public void exceptionCaught(NetRequest request, Throwable cause, NetSession session) {
            NetFilter filter = filter();
            if (filter == null) {
                // At the tail, an exception from the handler is not caught here and goes back to
                // whoever fired the pass.
                session.getHandler().handleException(request, cause);
                return;
            }
            try {
                filter.exceptionCaught(new Next(mIndex + 1, request), request, cause, session);
            } catch (Exception e) {
                // 异常处理中的异常直接交给 handler，不再经过过滤器
                session.getHandler().handleException(request, e);
            }
        }
    }
}
