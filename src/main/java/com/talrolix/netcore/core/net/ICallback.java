/*
 * Receives the result of an asynchronous request: either an exception or a response.
 */
package com.talrolix.netcore.core.net;

import java.io.IOException;

public interface ICallback<T> {
    public void onFailure(Exception e);

    public void onResponse(T rsp) throws IOException;
}
