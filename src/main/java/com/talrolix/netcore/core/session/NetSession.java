/*
 * Session contract that links a connector, processor, job manager, handler and filter chain.
 * execute sends one request through the session, and close ends it.
 */
package com.talrolix.netcore.core.session;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.talrolix.netcore.core.NetHandler;
import com.talrolix.netcore.core.filterchain.NetFilterChain;
import com.talrolix.netcore.core.net.NetConnector;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.processer.NetProcessor;

public interface NetSession {

    @NonNull
    NetConnector getConnector();

    void setHandler(NetHandler handler);

    @NonNull
    NetHandler getHandler();

    /**
     * In BaseNetSession this is the request most recently passed to execute.
     */
    NetRequest getCurrentRequest();

    void setCurrentRequest(NetRequest request);

    @NonNull
    JobManager getJobManager();

    @NonNull
    NetProcessor getProcessor();

    @NonNull
    NetFilterChain getFilterChain();

    void execute(NetRequest request);


    void close();


}
