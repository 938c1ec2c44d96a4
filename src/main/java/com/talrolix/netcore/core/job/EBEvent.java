/*
 * Wraps one NetRequest as a job for the birbit job queue that needs network, and runs that request
 * through its BaseNetSession when the queue runs the job. onRun starts a new thread that runs this
 * object's call through a FutureTask. It waits for that thread with the optional limit from
 * getRunningTimeout and rethrows whatever the request threw. The session must be set, by
 * setNetSession or by one of the session's add methods, before enqueue or a run. A failed run is
 * cancelled rather than retried.
 */
package com.talrolix.netcore.core.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.BaseNetSession;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class EBEvent extends Job implements Callable<Void> {
    private BaseNetSession mNetSession;
    private NetRequest mRequest;

    /**
     * Rejects params that do not require network, because the job exists only to send a network
     * request.
     */
    protected EBEvent(Params params, NetRequest request) {
        super(params);
        if (!params.isNetworkRequired()) {
            throw new IllegalArgumentException("EBEvent requires network config.");
        }
        this.mRequest = request;
    }

    public EBEvent(String tag, NetRequest request) {
        // Example: new EBEvent("api.host", req) has priority 10, requires network and carries the
        // tag "api.host", so cancelEvents can find it by that tag.
        this(new Params(10).requireNetwork().addTags(tag), request);
    }

    public BaseNetSession getNetSession() {
        return this.mNetSession;
    }

    @Override
    public boolean isDeadlineReached() {
        return super.isDeadlineReached();
    }

    public void setNetSession(BaseNetSession session) {
        this.mNetSession = session;
    }

    /**
     * Gives the job queue a limit of 1, which matches shouldReRunOnThrowable never asking for
     * another run.
     */
    protected int getRetryLimit() {
        return 1;
    }

    public NetRequest getRequest() {
        return this.mRequest;
    }

    /**
     * The session must already be set, or mNetSession is null here and this throws
     * NullPointerException.
     */
    public void enqueue() {
        this.mNetSession.addEventInBackground(this);
    }

    @Override
    public void onAdded() {
    }

    /**
     * Timeout in milliseconds for running the request; 0 or less means no timeout.
     */
    protected long getRunningTimeout() {
        return 0;
    }

    @Override
    public void onRun() throws Throwable {
        // Wrapping this Callable lets onRun wait with a time limit and stop the request by
        // interruption, which a direct call on the queue's own thread would not allow.
        final FutureTask<Void> futureTask = new FutureTask<>(this);

        try {
            Thread thread = new Thread(futureTask);
            thread.start();

            long runningTimeout = getRunningTimeout();
            // Example: a timeout of 5000 waits at most five seconds and then raises
            // TimeoutException, while 0 waits for as long as the request takes.
            if (runningTimeout <= 0) {
                futureTask.get();
            } else {
                futureTask.get(runningTimeout, TimeUnit.MILLISECONDS);
            }

            // Runs only after the request has finished, so a job that was cancelled while it
            // waited still ends as cancelled.
            assertNotCancelled();
            thread.interrupt();

        } catch (ExecutionException e) {
            // unwrap the exception and throw it to job manager
            throw e.getCause();
        } catch (InterruptedException e) {
            // The job fails and its worker thread is interrupted, as on a timeout.
            futureTask.cancel(true);
            throw e;
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker thread so the request stops, and the rethrown
            // timeout then fails the job without a retry.
            futureTask.cancel(true);
            throw e;
        }
    }

    @Override
    public Void call() throws Exception {
        // Runs on the thread started in onRun and hands the request to the session, whose filter
        // chain does the actual sending.
        getNetSession().execute(mRequest);
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        //不重试
        return RetryConstraint.CANCEL;
    }

    @Override
    public String toString() {
        // Example output: MyEvent{id=…,priority=10,tags=[api.host],group=null}, built from the
        // job's own id, priority, tags and run group.
        return getClass().getSimpleName() + "{" +
                "id=" + getId() +
                ",priority=" + getPriority() +
                ",tags=" + getTags()+
                ",group=" + getRunGroupId()+
                "}";
    }
}
