/*
 * Response contract: read the body as a string, query content metadata, and close.
 */
package com.talrolix.netcore.core.net;

import java.io.IOException;

public interface NetResponse {
    void close();


    String string() throws IOException;

    String contentType();

    String contentCharset();

    long contentLength();
}
