/*
 * Holds the settings for one HTTP connection: proxy, socket and TLS factories, timeouts, redirect
 * policy, cache location and size, cookie handler, authenticator, log level and an interceptor.
 * Fields are set only by the copy constructor or by the nested Builder. The Builder sets six of
 * them: connect and read timeouts, redirects, cookie handler, log level and interceptor. The
 * proxy, factories, write timeout, cache and authenticator keep their null or zero defaults unless
 * they are copied from another config.
 */
package com.talrolix.netcore.http;

import com.talrolix.netcore.core.NetSessionConfig;

import java.io.File;
import java.net.CookieHandler;
import java.net.Proxy;
import java.net.ProxySelector;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;

/**
 * <p>description：http 连接配置，超时单位为毫秒，0 为底层默认值
 * <p>
 */
public class HttpConfig implements NetSessionConfig {
   private Proxy proxy;
   private ProxySelector proxySelector;
   private SocketFactory socketFactory;
   private SSLSocketFactory sslSocketFactory;
   private HostnameVerifier hostnameVerifier;
   private int connectTimeout;
   private int readTimeout;
   private int writeTimeout;
   /**
    * This is the one field whose default is neither zero nor null.
    */
   private boolean followRedirects = true;
   private File cacheDir;
   private long cacheMaxSize;
   private CookieHandler cookieHandler;
   private Authenticator authenticator;
   // 日志级别：0 无，2 请求头，3 请求体，其他 基本信息
   private int logLevel;
   private Interceptor interceptor;

   public HttpConfig() {
   }

   /**
    * Copies the given config; null gives the defaults.
    */
   public HttpConfig(HttpConfig config) {
      // With null, the early return leaves every field at its declared default, so followRedirects
      // stays true and every other field is zero or null.
      if (config == null) {
         return;
      }
      // The copy is shallow: the new config shares the same proxy, factory, handler, authenticator
      // and interceptor objects as the source.
      proxy = config.proxy;
      proxySelector = config.proxySelector;
      socketFactory = config.socketFactory;
      sslSocketFactory = config.sslSocketFactory;
      hostnameVerifier = config.hostnameVerifier;
      connectTimeout = config.connectTimeout;
      readTimeout = config.readTimeout;
      writeTimeout = config.writeTimeout;
      followRedirects = config.followRedirects;
      cacheDir = config.cacheDir;
      cacheMaxSize = config.cacheMaxSize;
      cookieHandler = config.cookieHandler;
      authenticator = config.authenticator;
      logLevel = config.logLevel;
      interceptor = config.interceptor;
   }

   public Proxy getProxy() {
      return proxy;
   }

   public ProxySelector getProxySelector() {
      return proxySelector;
   }

   public SocketFactory getSocketFactory() {
      return socketFactory;
   }

   public SSLSocketFactory getSslSocketFactory() {
      return sslSocketFactory;
   }

   public HostnameVerifier getHostnameVerifier() {
      return hostnameVerifier;
   }

   public int getConnectTimeout() {
      return connectTimeout;
   }

   public int getReadTimeout() {
      return readTimeout;
   }

   public int getWriteTimeout() {
      return writeTimeout;
   }

   public boolean isFollowRedirects() {
      return followRedirects;
   }

   public File getCacheDir() {
      return cacheDir;
   }

   public long getCacheMaxSize() {
      return cacheMaxSize;
   }

   public CookieHandler getCookieHandler() {
      return cookieHandler;
   }

   public Authenticator getAuthenticator() {
      return authenticator;
   }

   public int getLogLevel() {
      return logLevel;
   }

   public Interceptor getInterceptor() {
      return interceptor;
   }

   public static class Builder {
      /**
       * The builder fills this one instance in place and build hands out a copy of it. A builder
       * can therefore go on to produce further configs that differ only in later settings.
       */
      private final HttpConfig mConfig = new HttpConfig();

      /**
       * There is no range check, so a negative or zero timeout is stored as given.
       */
      public Builder connectTimeout(int timeout) {
         mConfig.connectTimeout = timeout;
         return this;
      }

      public Builder readTimeout(int timeout) {
         mConfig.readTimeout = timeout;
         return this;
      }

      public Builder followRedirects(boolean followRedirects) {
         mConfig.followRedirects = followRedirects;
         return this;
      }

      public Builder cookieHandler(CookieHandler cookieHandler) {
         mConfig.cookieHandler = cookieHandler;
         return this;
      }

      public Builder logLevel(int logLevel) {
         mConfig.logLevel = logLevel;
         return this;
      }

      public Builder interceptor(Interceptor interceptor) {
         mConfig.interceptor = interceptor;
         return this;
      }

      /**
       * Each call returns a new config, so later builder calls don't change it.
       */
      public HttpConfig build() {
         return new HttpConfig(mConfig);
      }
   }
}
