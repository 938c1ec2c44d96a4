/*
 * Session that sends requests through its filter chain and queues them as EBEvent jobs on the
 * configured JobManager. newRequestEvent wraps a request in an event tagged with the request's
 * host. The add methods attach this session to an event before queueing it, so the job later calls
 * back into execute. The cancel, status and clear methods pass through to the JobManager by tag or
 * by job id. The request most recently given to execute stays readable through getCurrentRequest.
 */
package com.talrolix.netcore.core.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.AsyncAddCallback;
import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.JobStatus;
import com.birbit.android.jobqueue.TagConstraint;
import com.talrolix.netcore.core.NetHandler;
import com.talrolix.netcore.core.job.EBEvent;
import com.talrolix.netcore.core.net.NetConnector;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.processer.NetProcessor;
import com.talrolix.netcore.util.Util;

public abstract class BaseNetSession extends AbstractNetSession {

    /**
     * Overwritten on each execute call, so with several jobs running it holds whichever request
     * entered last.
     */
    private NetRequest mCurrentRequest;
    private NetHandler mNetHandler;

    public BaseNetSession(Context context, NetConnector netConnector, NetProcessor netProcessor) {
        super(context, netConnector, netProcessor);
    }

    /**
     * The current request is recorded before the filter chain sees it. An exception that leaves the
     * chain (the chain hands write failures to the handler, so one the handler throws) is passed on,
     * so EBEvent.call fails with it.
     */
    @Override
    public void execute(NetRequest request) {
        try {
            mCurrentRequest = request;
            getFilterChain().fireFilterWrite(mCurrentRequest);
        } catch (Exception e) {
            throw e;
        }
    }

    public EBEvent newRequestEvent(NetRequest request) {
        // The empty body makes an anonymous subclass of the abstract EBEvent. Tagging by host lets
        // cancelEvents drop all queued requests for one host.
        EBEvent event = new EBEvent(request.host(), request) {};
        event.setNetSession(this);
        return event;
    }

    /**
     * addJob waits until the job is stored, unlike the background variants, which return at once.
     */
    protected void addEventInForeground(EBEvent event) {
        setSessionToEvent(event);
        getJobManager().addJob(event);
    }

    public void addEventInBackground(EBEvent event) {
        setSessionToEvent(event);
        getJobManager().addJobInBackground(event);
    }

    public void addEventInBackground(EBEvent event, AsyncAddCallback callback) {
        setSessionToEvent(event);
        // The callback reports when the job has been added, because the add happens off the
        // calling thread.
        getJobManager().addJobInBackground(event, callback);
    }

    public void addEvent(EBEvent event) {
        addEventInForeground(event);
    }


    /**
     * tagConstraint decides whether a job must carry any of the tags or all of them to be
     * cancelled.
     */
    public CancelResult cancelEvents(TagConstraint tagConstraint, String... tags) {
        return getJobManager().cancelJobs(tagConstraint, tags);
    }

    public void cancelEventInBackground(CancelResult.AsyncCancelCallback callback, TagConstraint tagConstraint, String... tags) {
        getJobManager().cancelJobsInBackground(callback, tagConstraint, tags);
    }

    private void setSessionToEvent(EBEvent event) {
        if (!Util.checkNull(event)) {
            event.setNetSession(this);
        }
    }

    public JobStatus getJobStatus(String jobId) {
        return getJobManager().getJobStatus(jobId);
    }

    public void clearEvents() {
        // Scheduled work is cancelled first, when a scheduler is present, and then the queue
        // itself is cleared.
        if (getJobManager().getScheduler() != null)
            getJobManager().getScheduler().cancelAll();
        getJobManager().clear();
    }

    @Override
    public void setHandler(NetHandler handler) {
        mNetHandler = handler;
    }

    @NonNull
    @Override
    public NetHandler getHandler() {
        return mNetHandler;
    }

    @Override
    public NetRequest getCurrentRequest() {
        return mCurrentRequest;
    }

    @Override
    public void setCurrentRequest(NetRequest request) {
        mCurrentRequest = request;
    }
}
