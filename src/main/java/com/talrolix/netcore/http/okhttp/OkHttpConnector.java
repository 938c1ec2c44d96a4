/*
 * Builds an HttpConnector whose processor is an OkHttpProcessor configured from the given
 * HttpConfig.
 */
package com.talrolix.netcore.http.okhttp;

import com.talrolix.netcore.http.HttpConfig;
import com.talrolix.netcore.http.HttpConnector;

/**
 * Okhttp3 connector.
 *
 */
public class OkHttpConnector extends HttpConnector {

    public OkHttpConnector(HttpConfig config) {
        super(OkHttpProcessor.create(config));
    }

}
