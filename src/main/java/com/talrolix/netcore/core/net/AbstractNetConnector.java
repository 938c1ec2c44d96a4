/*
 * Base class for connectors that create and keep track of NetSessions, and that hold one
 * NetProcessor and one filter chain builder. createSession asks the subclass's newSession for a
 * session and records it in the list. Sessions built on this connector take its filter chain
 * builder to set up their own chains. cancel closes every recorded session and then the processor.
 */
package com.talrolix.netcore.core.net;

import android.content.Context;

import com.talrolix.netcore.core.filterchain.DefaultNetFilterChainBuilder;
import com.talrolix.netcore.core.filterchain.NetFilterChainBuilder;
import com.talrolix.netcore.core.processer.NetProcessor;
import com.talrolix.netcore.core.session.NetSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractNetConnector implements NetConnector {
    protected NetProcessor processor;
    private NetFilterChainBuilder mFilterChainBuilder;
    /**
     * CopyOnWriteArrayList lets cancel walk the sessions while other threads add to the list
     * without a ConcurrentModificationException; each change copies the backing array.
     */
    private CopyOnWriteArrayList<NetSession> sessions;

    public AbstractNetConnector(NetProcessor processor) {
        if (processor == null) {
            throw new IllegalArgumentException("processor is null");
        }
        this.mFilterChainBuilder = new DefaultNetFilterChainBuilder();
        this.sessions = new CopyOnWriteArrayList<>();
        this.processor = processor;

    }

    /**
     * Replaces the whole list, copying the given elements in, so later changes to the argument are
     * not seen here.
     */
    public void setSessions(ArrayList<NetSession> sessions) {
        this.sessions.clear();
        this.sessions.addAll(sessions);
    }

    public void addSession(NetSession session) {
        this.sessions.add(session);
    }

    /**
     * Returns the live list itself, so callers who add or remove entries change which sessions
     * cancel closes.
     */
    public List<NetSession> getSessions() {
        return this.sessions;
    }

    /**
     * The session is recorded so that a later cancel closes it as well.
     */
    public NetSession createSession(Context context) {
        NetSession session = newSession(context);
        this.sessions.add(session);
        return session;
    }

    public DefaultNetFilterChainBuilder getFilterChain() {
        NetFilterChainBuilder builder = this.mFilterChainBuilder;
        // The constructor always installs a DefaultNetFilterChainBuilder, so the exception is not
        // reached.
        if (builder instanceof DefaultNetFilterChainBuilder) {
            return (DefaultNetFilterChainBuilder) builder;
        }
        throw new IllegalStateException("Current filter chain builder is not a DefaultNetFilterChainBuilder.");
    }

    public NetProcessor getNetProcessor() {
        return this.processor;
    }

    protected abstract NetSession newSession(Context context);

    /**
     * Closes every session, leaving them in the list, and then the processor they share.
     */
    public void cancel() {
        // All sessions are closed before the processor shuts down.
        for (NetSession session : getSessions()) {
            session.close();
        }
        processor.close();
    }
}
