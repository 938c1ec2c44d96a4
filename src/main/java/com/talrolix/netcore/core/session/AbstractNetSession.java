/*
 * Base session that holds its connector, processor and job manager, plus a filter chain of its own
 * that is built at construction from the connector's filter chain builder.
 */
package com.talrolix.netcore.core.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.talrolix.netcore.core.filterchain.DefaultNetFilterChain;
import com.talrolix.netcore.core.filterchain.NetFilterChain;
import com.talrolix.netcore.core.net.NetConnector;
import com.talrolix.netcore.core.processer.NetProcessor;

public abstract class AbstractNetSession implements NetSession {

    private final NetConnector mNetConnector;

    private final NetProcessor mNetProcessor;

    private JobManager mJobManager;

    /**
     * Field initializers run before the constructor body, so the chain already exists when
     * buildFilterChain fills it.
     */
    private final NetFilterChain mNetFilterChain = new DefaultNetFilterChain(this);

    public AbstractNetSession(Context context, NetConnector netConnector, NetProcessor netProcessor) {
        this.mNetConnector = netConnector;
        this.mNetProcessor = netProcessor;
        buildFilterChain();
    }

    private void buildFilterChain() {
        // A failure here is printed and swallowed, so the session is still created with whatever
        // the chain contains.
        try {
            mNetConnector.getFilterChain().buildFilterChain(mNetFilterChain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public NetFilterChain getFilterChain() {
        return mNetFilterChain;
    }

    @Override
    public NetConnector getConnector() {
        return this.mNetConnector;
    }

    /**
     * Must be called before any event, cancel or status method of BaseNetSession, because each of
     * them uses the job manager directly.
     */
    public void configureJobManager(JobManager jobManager) {
        mJobManager = jobManager;
    }

    @Override
    public JobManager getJobManager() {
        return mJobManager;
    }

    @Override
    public NetProcessor getProcessor() {
        return mNetProcessor;
    }
}
