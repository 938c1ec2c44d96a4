/*
 * Processor contract: sessions are added and removed, requests run for a session either
 * synchronously, with failures thrown, or asynchronously, with results delivered through an
 * ICallback, and close releases the processor.
 */
package com.talrolix.netcore.core.processer;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.NetSession;

public interface NetProcessor {

    /**
     * 添加NetSession
     */
    public void add(NetSession session);

    /**
     * 移除NetSession
     */
    public void remove(NetSession session);

    /**
     * 同步执行Request
     */
    public void execute(NetSession session, NetRequest request) throws Exception;

    public <T> void executeAsync(NetSession session, NetRequest request, ICallback<T> callback);


    public void close();
}
