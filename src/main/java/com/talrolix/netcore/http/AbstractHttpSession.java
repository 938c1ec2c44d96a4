/*
 * Session that sends HTTP requests through a processor after passing each one to its filter chain.
 * It installs a default HttpMessageHandler, from which the processor later reads results. A
 * session uses the connector's processor and config until newConfig gives it its own config. On
 * its first call newConfig also builds the session's own processor, which close then releases.
 */
package com.talrolix.netcore.http;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetConnector;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.processer.NetProcessor;
import com.talrolix.netcore.core.session.BaseNetSession;

/**
 * <p>description：http 会话
 * <p>
 */
public abstract class AbstractHttpSession extends BaseNetSession {

  private HttpConfig mConfig;
  private AbstractHttpProcessor mHttpProcessor;

  public AbstractHttpSession(Context context, NetConnector connector, NetProcessor processor) {
    super(context, connector, processor);
    setHandler(new HttpMessageHandler() {});
  }

  /**
   * Both execute paths mark the request as current, set its skip-filter flag and fire the filter
   * write before the processor sends it. The filters therefore see the request first.
   */
  public <R> R execute(NetRequest request, Class<R> retType) throws Exception {
    BaseHttpRequest httpRequest = (BaseHttpRequest) request;
    this.setCurrentRequest(httpRequest);
    httpRequest.setSkipFilter(true);
    getFilterChain().fireFilterWrite(request);// pass to filter chain
    return getProcessor().execute(this, httpRequest, retType);
  }

  public <T> void execute(NetRequest request, ICallback<T> callback) {
    BaseHttpRequest httpRequest = (BaseHttpRequest) request;
    this.setCurrentRequest(httpRequest);
    httpRequest.setSkipFilter(true);
    getFilterChain().fireFilterWrite(request);// pass to filter chain
    // Returns once the request is handed to the processor; the result arrives later on the
    // callback.
    getProcessor().executeAsync(this, request, callback);
  }

  /**
   * Unlike the execute paths, this does not set the current request, and the returned call has not
   * been run yet.
   */
  public ICall newCall(BaseHttpRequest request) {
    request.setSkipFilter(true);
    getFilterChain().fireFilterWrite(request);
    return getProcessor().newCall(request);
  }

  @Override
  public AbstractHttpProcessor getProcessor() {
    // A processor built by newConfig takes priority over the connector's. The connector's
    // processor must be an AbstractHttpProcessor, otherwise IllegalStateException is thrown.
    if (mHttpProcessor != null) {
      return mHttpProcessor;
    }
    if (!(super.getProcessor() instanceof AbstractHttpProcessor)) {
      throw new IllegalStateException("processor");
    }
    return (AbstractHttpProcessor) super.getProcessor();
  }

  /**
   * Closes only the processor that newConfig built for this session; the connector's processor is
   * shared with its other sessions and stays open.
   */
  @Override
  public void close() {
    if (mHttpProcessor != null) {
      mHttpProcessor.close();
    }
  }

  /**
   * get config
   */
  public @NonNull HttpConfig getConfig() {
    // Until newConfig is called, the config comes from the connector.
    if (mConfig == null) {
      return (HttpConfig) getConnector().getConfig();
    }
    return mConfig;
  }

  public void newConfig(@Nullable HttpConfig config) {
    // Each call builds a new HttpConfig from the argument, but the processor is built only on the
    // first call. Later calls change what getConfig returns while keeping that first processor.
    mConfig = new HttpConfig(config);
    if (mHttpProcessor == null) {
      mHttpProcessor = createProcessor(mConfig);
    }
  }

  protected abstract AbstractHttpProcessor createProcessor(HttpConfig config);
}
