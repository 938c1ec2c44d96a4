package com.garrora.talrolix.dstorage.common.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.CancelReason;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.garrora.talrolix.dstorage.common.ICallBack;

/**
 * A queued job that reports its outcome through the optional callback, and it may also be executed
 * directly.
 */
public abstract class BaseCommand<T> extends Job implements ICommand<T> {


    protected ICallBack<T> callBack;

    public BaseCommand(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    /**
     * Can be left unset, and every path checks the callback for null before using it.
     */
    public void setCallBack(ICallBack<T> callBack){
        this.callBack = callBack;
    }
    /**
     * Cancellation reports fail, and so does the throwable hook below, so fail can arrive from
     * either path; a cancel that the hook asked for has reported already.
     */
    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        if(null != callBack && cancelReason != CancelReason.CANCELLED_VIA_SHOULD_RE_RUN){
            callBack.fail();
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(null != callBack){
            callBack.fail();
        }
        return RetryConstraint.CANCEL;
    }
}
