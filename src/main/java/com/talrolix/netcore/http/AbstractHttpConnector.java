/*
 * Base HTTP connector that passes its processor to the parent and creates its own new HttpConfig
 * when it is built. getConfig returns that instance; it does not ask the processor for one.
 */
package com.talrolix.netcore.http;

import com.talrolix.netcore.core.net.AbstractNetConnector;
import com.talrolix.netcore.core.processer.NetProcessor;

/**
 * <p>description：http 协议实现
 * <p>
 */
public abstract class AbstractHttpConnector extends AbstractNetConnector {
   // 配置
   private HttpConfig mConfig;

   public AbstractHttpConnector(NetProcessor processor) {
      super(processor);
      mConfig = new HttpConfig();
   }

   /**
    * 获取当前连接的config
    */
   @Override
   public HttpConfig getConfig() {
      return  mConfig;
   }
}
