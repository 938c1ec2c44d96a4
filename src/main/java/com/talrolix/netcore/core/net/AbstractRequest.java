/*
 * Holds the underlying request object of type T and one free tag object. Subclasses implement the
 * NetRequest methods on top of realRequest.
 */
package com.talrolix.netcore.core.net;

public abstract class AbstractRequest<T> implements NetRequest {
    protected T realRequest;
    private Object mTagRef;

    public AbstractRequest(T realRequest) {
        setRealRequest(realRequest);
    }

    public void setRealRequest(T realRequest) {
        this.realRequest = realRequest;
    }

    public T getRealRequest() {
        return this.realRequest;
    }

    public void setTag(Object tag) {
        mTagRef = tag;
    }

    public Object getTag() {
        return mTagRef;
    }
}
