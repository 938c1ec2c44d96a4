/*
 * Describes one outgoing request: its body, host, port, scheme and url.
 */
package com.talrolix.netcore.core.net;

import com.talrolix.netcore.http.RequestBody;

public interface NetRequest<R> {
    RequestBody body();

    String host();

    int port();

    String scheme();

    String url();
}
