/*
 * Concrete HTTP session. Its own processor is built by whatever getProcessor returns, which before
 * the first newConfig call is the connector's shared processor.
 */
package com.talrolix.netcore.http;

import android.content.Context;

import com.talrolix.netcore.core.net.NetConnector;
import com.talrolix.netcore.core.processer.NetProcessor;

public class HttpSession extends AbstractHttpSession {
   public HttpSession(Context context, NetConnector connector, NetProcessor processor) {
      super(context, connector, processor);
   }

   @Override
   protected AbstractHttpProcessor createProcessor(HttpConfig config) {
      return getProcessor().createProcessor(config);
   }
}
