package com.garrora.talrolix.drouter.callback;

import com.garrora.talrolix.drouter.exception.DRouterError;
import com.garrora.talrolix.drouter.model.UriRequest;

/**
 * 结果异步回调
 */
public interface IRouterCallBack {
    /**
     * 路由处理成功回调
     * @param request
     */
    void success(UriRequest request);

    /**
     * 路由处理失败回调
     * @param request
     */
    void fail(UriRequest request, DRouterError error);
}
