package com.talrolix.netcore.http;

/**
 * <p>description：http 请求方式
 * <p>
 */
public enum HttpMethod {
   GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

   /**
    * Case-insensitive; null for a method not listed here.
    */
   public static HttpMethod parse(String method) {
      for (HttpMethod value : values()) {
         if (value.name().equalsIgnoreCase(method)) {
            return value;
         }
      }
      return null;
   }
}
