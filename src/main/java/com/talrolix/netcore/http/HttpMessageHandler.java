/*
 * Default session handler that prints exceptions and keeps each received message in a map keyed by
 * its request until get takes it out.
 */
package com.talrolix.netcore.http;

import com.talrolix.netcore.core.NetHandler;
import com.talrolix.netcore.core.net.NetRequest;

import java.util.LinkedHashMap;

/**
 * <p>description：数据结果集处理类
 * <p>
 */
public abstract class HttpMessageHandler implements NetHandler {
  // 请求与请求结果的对应map
  private LinkedHashMap<Object, Object> mLinkedHashMap;

  {
    mLinkedHashMap = new LinkedHashMap<>(6);
  }

  @Override
  public void handleException(NetRequest request, Throwable error) {
    // default print error
    error.printStackTrace();
  }

  @Override
  public Object handleMessageReceived(NetRequest request, Object message) {
    // default put message to temp map
    mLinkedHashMap.put(request, message);
    return message;
  }

  /**
   * 从temp map中获取数据
   * @return 返回泛型的类型
   */
  public <T> T get(NetRequest request, Class<T> clazz) {
    // Because the entry is removed, a second get for the same request returns null. If a message
    // is received twice for one request before get, only the later one is kept.
    Object obj = mLinkedHashMap.remove(request);
    if (obj != null && clazz.isAssignableFrom(obj.getClass())) {
      return (T) obj;
    }
    return (T) obj;
  }
}
