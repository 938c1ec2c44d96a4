/*
 * Contract for one interceptor, which reports its decision through the callback.
 */
package com.garrora.talrolix.drouter.interceptor;

import com.garrora.talrolix.drouter.model.UriRequest;

interface IURIIntercept {

    public void intercept(UriRequest request, IInterceptCallBack callBack);

    public int priority();
}
