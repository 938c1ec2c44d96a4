package com.talrolix.netcore.http;

import com.talrolix.netcore.core.net.NetResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * <p>description：基本的返回类型
 * <p>
 */
public abstract class BaseHttpResponse<R> implements NetResponse {
   /**
    * 获取响应的请求
    */
   public abstract BaseHttpRequest request();
   /**
    * 获取响应的code
    */
   public abstract int code();
   /**
    * 获取响应是否成功
    */
   public abstract boolean isSuccessful();
   /**
    * 获取响应头
    */
   public abstract String header(String name);
   /**
    * 获取响应头
    */
   public abstract Map<String, List<String>> headers(String name);
   /**
    * 获取字节流
    */
   public abstract InputStream inputStream() throws IOException;
   /**
    * 获取字节流
    */
   public abstract InputStream inputStream(long size) throws IOException;
   /**
    * 获取字符输入流
    */
   public abstract Reader reader() throws IOException;
   /**
    * 获取具体的底层响应对象
    */
   public abstract R getRealResponse();
}
