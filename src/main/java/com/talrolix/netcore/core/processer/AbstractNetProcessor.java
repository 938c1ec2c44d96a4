/*
 * Base processor that owns the ExecutorService its subclasses run work on. If none was given, it
 * creates a default one from NetExecutor the first time the executor is needed.
 */
package com.talrolix.netcore.core.processer;

import androidx.annotation.NonNull;

import com.talrolix.netcore.core.executor.NetExecutor;
import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.session.NetSession;

import java.util.concurrent.ExecutorService;

public abstract class AbstractNetProcessor implements NetProcessor {

    private ExecutorService mExecutor;

    public AbstractNetProcessor(ExecutorService executor) {
        this.mExecutor = executor;
    }

    @NonNull
    protected ExecutorService getExecutor() {
        // A null executor from the constructor is created only here, so a close before any
        // getExecutor call has nothing to shut down.
        if (mExecutor == null) {
            mExecutor = NetExecutor.createExecutor().getExecutorService();
        }

        return mExecutor;
    }

    @Override
    public void close() {
        if (this.mExecutor != null) {
            // shutdownNow interrupts running tasks and drops queued ones. The field keeps the
            // shut-down executor, so a later getExecutor returns that same one.
            this.mExecutor.shutdownNow();
        }
    }



    public <T> void executeAsync(NetSession session, NetRequest request, ICallback<T> callback) {
    }

}
