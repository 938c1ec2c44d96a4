package com.talrolix.netcore.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor for queued requests: a thread per running call, idle threads end after 60 s, so it
 * does not limit how many calls run at once (OkHttp's dispatcher does that).
 */
public class NetExecutor {
    private final ExecutorService mExecutorService;

    private NetExecutor(ExecutorService executorService) {
        this.mExecutorService = executorService;
    }

    public static NetExecutor createExecutor() {
        return new NetExecutor(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()));
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
