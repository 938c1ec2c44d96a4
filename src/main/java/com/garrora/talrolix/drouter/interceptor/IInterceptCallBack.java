/*
 * Callback an interceptor uses to let a request go on or to halt it.
 */
package com.garrora.talrolix.drouter.interceptor;

import com.garrora.talrolix.drouter.model.UriRequest;

import java.io.Serializable;

public interface IInterceptCallBack extends Serializable {

    public void onContinue(UriRequest request);

    public void onStop(UriRequest request);
}
