/*
 * Common HTTP request type that wraps a transport-specific request object. It declares header,
 * query, body, URI, method and media-type access for subclasses to implement. It also carries
 * per-request state set and read elsewhere in the module: the result type the processor resolves,
 * a skip-filter flag, and optional upload and download progress listeners.
 */
package com.talrolix.netcore.http;

import com.talrolix.netcore.core.net.AbstractRequest;
import com.talrolix.netcore.http.filter.ProgressListener;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * <p>description：基本的网络请求，
 * <p>
 */
public abstract class BaseHttpRequest<T> extends AbstractRequest<T> {
   /**
    * Null until set, and AbstractHttpProcessor treats null as "use the class passed to execute". A
    * non-null value is checked against that class. Asynchronous execution overwrites it with the
    * callback's type.
    */
   private Type mReturnType;
   /**
    * False by default. AbstractHttpSession sets it to true in both execute methods and in newCall,
    * before firing the filter write.
    */
   private boolean mSkipFilter;
   /**
    * Both progress listeners stay null unless a caller sets them.
    */
   private ProgressListener mDownloadProgressListener;
   private ProgressListener mUploadProgressListener;

   public BaseHttpRequest(T realRequest) {
      super(realRequest);
   }

   public Type resultType() {
      return mReturnType;
   }

   public void setResultType(Type mReturnType) {
      this.mReturnType = mReturnType;
   }

   public boolean isSkipFilter() {
      return mSkipFilter;
   }

   public void setSkipFilter(boolean skipFilter) {
      this.mSkipFilter = skipFilter;
   }

   public ProgressListener getDownloadProgressListener() {
      return mDownloadProgressListener;
   }

   public void setDownloadProgressListener(ProgressListener mDownloadProgressListener) {
      this.mDownloadProgressListener = mDownloadProgressListener;
   }

   public ProgressListener getUploadProgressListener() {
      return mUploadProgressListener;
   }

   public void setUploadProgressListener(ProgressListener mUploadProgressListener) {
      this.mUploadProgressListener = mUploadProgressListener;
   }

   /**
    * 根据key获取请求头中的信息
    */
   public abstract String header(String name);
   /**
    * 获取请求的全部请求头信息
    */
   public abstract Map<String, List<String>> headers();
   /**
    * 获取请求中的请求头信息
    */
   public abstract List<String> headers(String name);
   /**
    * 根据key 移除请求头中的信息
    */
   public abstract void removeHeader(String name);
   /**
    * 添加请求头信息
    */
   public abstract void addHeader(String name, String value);
   /**
    * 新增请求头信息
    */
   public abstract void addHeaders(Map<String, String> headers);
   /**
    * 获取查询参数
    */
   public abstract String query();
   /**
    * 设置请求体
    */
   public abstract void setRequestBody(RequestBody requestBody);

   public abstract String queryParameter(String key);

   public abstract void setParameter(String key, String value);
   /**
    * 获取请求链接
    */
   public abstract URI uri();
   /**
    * 获取请求方式
    */
   public abstract HttpMethod method();
   /**
    * 获取请求的 media type
    */
   public abstract String mediaType();
}
