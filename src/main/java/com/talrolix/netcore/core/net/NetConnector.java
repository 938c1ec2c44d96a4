/*
 * Connector contract: it exposes the session config, the filter chain builder that sessions build
 * from, and cancel to shut everything down. IBuilder is a fluent builder for timeouts, socket
 * factories, redirects and a proxy. Each of its setters returns the builder, and build produces
 * the connector.
 */
package com.talrolix.netcore.core.net;

import com.talrolix.netcore.core.NetSessionConfig;
import com.talrolix.netcore.core.filterchain.DefaultNetFilterChainBuilder;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public interface NetConnector {

    NetSessionConfig getConfig();

    DefaultNetFilterChainBuilder getFilterChain();

    void cancel();

    interface IBuilder {
        IBuilder connectTimeout(long timeout, TimeUnit unit);

        IBuilder writeTimeout(long timeout, TimeUnit unit);

        IBuilder readTimeout(long timeout, TimeUnit unit);

        IBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory);

        IBuilder socketFactory(SocketFactory socketFactory);

        IBuilder followRedirects(boolean followRedirects);

        IBuilder proxy(Proxy proxy);

        NetConnector build();
    }

}
