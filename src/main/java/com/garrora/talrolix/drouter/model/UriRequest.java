/*
 * Builds one route request through chained setters and starts it. The constructor copies every
 * query parameter of the URI into the extras as strings, and the setters write into the
 * RouterContext the request carries. Interceptors are registered with the shared
 * URIInterceptManager under the original URI, and start hands the request to that manager, which
 * uses the tag and timeout while the interceptors run.
 */
package com.garrora.talrolix.drouter.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garrora.talrolix.drouter.callback.IRouterCallBack;
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept;
import com.garrora.talrolix.drouter.interceptor.URIInterceptManager;
import com.garrora.talrolix.drouter.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Set;

public class UriRequest {
    private Object tag; // 出错的时候会在拦截器里面将tag置为对应的error    其他任何需要时都可以用作传值
    /**
     * Milliseconds the interceptor chain may take before the request is stopped; it bounds the
     * latch wait in InterceptLinkList.
     */
    private long timeOut = 3 * 1000; //超时时间  默认3秒

    URIInterceptManager interceptManager;
    private String originalUri; //共同的URI 拦截器 优先级 需要
    private RouterContext routerContext; //包含跳转参数
    private RouterType type;

    public UriRequest(String originalUri, String destination, RouterType type) {
        this.originalUri = originalUri;
        routerContext = new RouterContext();
        routerContext.setDestination(destination);
        this.type = type;
        interceptManager = URIInterceptManager.getInstance();
        parseUriParams(originalUri);
    }

    private void parseUriParams(String originalUri) {
        if (TextUtils.isEmpty(originalUri)) {
            return;
        }
        Uri uri = Uri.parse(originalUri);
        Set<String> keys = uri.getQueryParameterNames();
        if (!CollectionUtils.isEmpty(keys)) {
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                setStringValue(key, value);
            }
        }
    }

    public RouterType getType() {
        return type;
    }

    public UriRequest setType(RouterType type) {
        this.type = type;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public UriRequest setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public RouterContext getRouterContext() {
        return routerContext;
    }

    /**
     * The interceptor is stored under this request's original URI in the shared manager, so it
     * also runs for later requests with the same URI.
     */
    public UriRequest addIntercept(AbstractIntercept intercept) {
        interceptManager.addIntercept(this, intercept);
        return this;
    }

    public UriRequest setDestination(String path) {
        routerContext.setDestination(path);
        return this;
    }

    /**
     * Replaces the whole bundle, dropping the query values parsed in the constructor and any
     * earlier typed values.
     */
    public UriRequest setExtra(Bundle extra) {
        routerContext.setBundle(extra);
        return this;
    }

    /**
     * Any value but -1 replaces the intent's flags, so NEW_TASK is not added automatically.
     */
    public UriRequest setFlags(int flags) {
        routerContext.setFlags(flags);
        return this;
    }

    public UriRequest setAction(String action) {
        routerContext.setAction(action);
        return this;
    }

    public UriRequest setEnterAnim(int animation) {
        routerContext.setEnterAnimation(animation);
        return this;
    }

    public UriRequest setExitAnim(int animation) {
        routerContext.setExitAnimation(animation);
        return this;
    }

    /**
     * 0 or more starts for a result and needs an Activity context.
     */
    public UriRequest setRequestCode(int requestCode) {
        routerContext.setRequestCode(requestCode);
        return this;
    }

    public UriRequest setStringValue(String key, String value) {
        routerContext.setStringValue(key, value);
        return this;
    }

    public UriRequest setIntValue(String key, int value) {
        routerContext.setIntValue(key, value);
        return this;
    }

    public UriRequest setLongValue(String key, long value) {
        routerContext.setLongValue(key, value);
        return this;
    }

    public UriRequest setBooleanValue(String key, boolean value) {
        routerContext.setBooleanValue(key, value);
        return this;
    }

    public UriRequest setSerializable(String key, Serializable value) {
        routerContext.setSerializable(key, value);
        return this;
    }

    public UriRequest setParcelable(String key, Parcelable value) {
        routerContext.setParcelable(key, value);
        return this;
    }


    public UriRequest setData(Uri data) {
        routerContext.setData(data);
        return this;
    }

    //启动Intent
    public void start(Context context, IRouterCallBack callback) {
        // Returns nothing, so a FRAGMENT route started this way creates the fragment and discards
        // it.
        interceptManager.startIntercept(context, this, callback);
    }

    public Object start() {
        return start(null);
    }

    public Object start(IRouterCallBack callback) {
        // Calls without a context start from the application. A Fragment route returns its
        // instance, and an Activity route returns null.
        return interceptManager.startIntercept(this, callback);
    }
}
