/*
 * Gives every interceptor a fixed uri and makes equality depend on that uri alone. Collections
 * that test equals therefore treat two interceptors with the same uri as one, whatever their
 * classes.
 */
package com.garrora.talrolix.drouter.interceptor;

import com.garrora.talrolix.drouter.model.UriRequest;

/**
 * 拦截器基类，uri 为拦截器的标识：相同 uri 的拦截器视为同一个，同一条链上不会重复添加
 */
public abstract class AbstractIntercept implements IURIIntercept {

    private final String uri;

    public AbstractIntercept(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public abstract void intercept(UriRequest request, IInterceptCallBack callBack);

    @Override
    public abstract int priority();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbstractIntercept)) {
            return false;
        }
        String other = ((AbstractIntercept) o).uri;
        // Two null uris count as equal; hashCode gives both 0, which keeps it consistent with
        // this.
        return uri == null ? other == null : uri.equals(other);
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
