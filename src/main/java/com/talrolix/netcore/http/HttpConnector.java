/*
 * Connector that creates HttpSession instances sharing its processor and exposes that processor's
 * config. getConfig returns null when the processor is not an AbstractHttpProcessor.
 */
package com.talrolix.netcore.http;

import android.content.Context;

import com.talrolix.netcore.core.net.AbstractNetConnector;

/**
 * <p>description：http 的实现
 * <p>
 */
public class HttpConnector extends AbstractNetConnector {

  protected HttpConnector(AbstractHttpProcessor processor) {
    super(processor);
  }

  @Override
  public HttpSession newSession(Context context) {
    return new HttpSession(context, this, processor);
  }

  @Override
  public HttpConfig getConfig() {
    if (getNetProcessor() instanceof AbstractHttpProcessor) {
      return ((AbstractHttpProcessor) getNetProcessor()).getConfig();
    }
    return null;
  }
}
