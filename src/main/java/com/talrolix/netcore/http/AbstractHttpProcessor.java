/*
 * Runs HTTP requests for a session, either blocking or through a callback, and turns each response
 * into the type the caller asked for. Subclasses supply the transport through sendRequest and
 * enqueueRequest. This class records the wanted result type on the request and fires the response
 * through the session's filter chain. It then takes the stored result back out of the session's
 * HttpMessageHandler. That handler must therefore be set on the session before a request runs.
 * Each stored result can be read only once, because get removes its entry.
 */
package com.talrolix.netcore.http;

import com.talrolix.netcore.core.net.ICallback;
import com.talrolix.netcore.core.net.NetRequest;
import com.talrolix.netcore.core.net.NetResponse;
import com.talrolix.netcore.core.processer.AbstractNetProcessor;
import com.talrolix.netcore.core.session.NetSession;
import com.talrolix.netcore.exception.NetCoreException;
import com.talrolix.netcore.util.Util;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;

/**
 * <p>description：实现抽象类
 * <p>
 */
public abstract class AbstractHttpProcessor extends AbstractNetProcessor {
   protected HttpConfig config;

   public AbstractHttpProcessor(ExecutorService executor, HttpConfig config) {
      super(executor);
      this.config = config;
   }

   /**
    * Sessions are not tracked by this processor, so adding or removing one has no effect.
    */
   @Override
   public void add(NetSession session) {
   }

   @Override
   public void remove(NetSession session) {
   }

   /**
    * 执行异步请求
    */
   @Override
   public <T> void executeAsync(NetSession session, NetRequest request, ICallback<T> callback) {
      // A request that is not a BaseHttpRequest fails here with ClassCastException before anything
      // is enqueued.
      final BaseHttpRequest httpRequest = (BaseHttpRequest) request;
      enqueueRequest(httpRequest, new ICallback<NetResponse>() {

         @Override
         public void onFailure(Exception e) {
            // Errors go through the filter chain first and only then reach the caller's callback.
            session.getFilterChain().fireExceptionCaught(request, e);
            callback.onFailure(e);
         }

         @Override
         public void onResponse(NetResponse response) throws IOException {
            // The callback's type, as Util.type reads it for ICallback, is stored on the request
            // before the response is fired through the chain.
            Type type = Util.type(ICallback.class, callback);
            httpRequest.setResultType(type);
            // send message received
            session.getFilterChain().fireMessageReceived(request, response);
            // A callback typed as NetResponse or a subtype gets the raw response. Any other type,
            // including a parameterized one, is read from the handler instead.
            if (type instanceof Class && NetResponse.class.isAssignableFrom((Class<?>) type)) {
               // The raw response is handed on; what the handler stored for it is taken out.
               if (session.getHandler() instanceof HttpMessageHandler) {
                  ((HttpMessageHandler) session.getHandler()).get(request, Object.class);
               }
               callback.onResponse((T) response);
            } else {
               Object obj = ((HttpMessageHandler) session.getHandler()).get(request, Object.class);
               // A missing stored result is reported as a failure with code -1, so onResponse is
               // never called with null.
               if (obj == null) {
                  callback.onFailure(new NetCoreException(-1, "Did you set a decoder for class " + type));
               } else {
                  callback.onResponse((T) obj);
               }
            }
         }
      });
   }

   /**
    * 执行同步请求
    */
   @Override
   public void execute(NetSession session, NetRequest request) throws Exception {
      if (!(request instanceof BaseHttpRequest)) {
         throw new UnsupportedOperationException("unsupported operation, use execute(session,request,retType)");
      }
      // Untyped execution asks for NetResponse, which also skips the result-type check in the
      // typed method.
      execute(session, (BaseHttpRequest) request, NetResponse.class);
   }

   /**
    * http 请求， 同步执行
    */
   public <T> T execute(NetSession session, BaseHttpRequest request, Class<T> clazz) throws Exception {
      // A request with no result type takes clazz. An existing type is checked against clazz
      // unless clazz is a NetResponse type. For example, resultType List<String> with clazz
      // List.class passes, but clazz ArrayList.class throws IllegalArgumentException. Other Type
      // kinds, such as wildcards, are not checked.
      if (request.resultType() == null) {
         request.setResultType(clazz);
      } else {
         //fast check resultType, only for Class and ParameterizedType
         if (!NetResponse.class.isAssignableFrom(clazz)) {
            Type resultType = request.resultType();
            if (resultType instanceof Class) {
               if (resultType != clazz) {
                  throw new IllegalArgumentException("clazz:" + clazz);
               }
            } else if (resultType instanceof ParameterizedType) {
               Type type = ((ParameterizedType) resultType).getRawType();
               if (type instanceof Class) {
                  if (type != clazz) {
                     throw new IllegalArgumentException("raw class:" + clazz);
                  }
               }
            }
         }
      }

      try {
         // The response is fired through the filter chain first. The result is then removed from
         // the session handler, so it is read once per request.
         BaseHttpResponse response = sendRequest(request);
         session.getFilterChain().fireMessageReceived(request, response);
         return ((HttpMessageHandler) session.getHandler()).get(request, clazz);
      } catch (Exception e) {
         throw e;
      }
   }


   /**
    * 发送同步请求
    */
   protected abstract BaseHttpResponse sendRequest(BaseHttpRequest request) throws Exception;
   /**
    * 发送异步请求
    */
   protected abstract void enqueueRequest(BaseHttpRequest request, ICallback<NetResponse> callback);
   /**
    * 创建一个请求对象，可以自定义请求参数，发送请求
    */
   public abstract ICall newCall(BaseHttpRequest request);
   /**
    * 根据配置创建一个处理器
    */
   protected abstract AbstractHttpProcessor createProcessor(HttpConfig config);
   /**
    * 获取连接配置
    */
   public HttpConfig getConfig() {
      return config;
   }
}
