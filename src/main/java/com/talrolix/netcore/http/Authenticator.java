/*
 * Builds the follow-up request needed for authentication from a response, and may fail with
 * IOException.
 */
package com.talrolix.netcore.http;

import java.io.IOException;

/**
 *
 * authentication http 的认证
 */
public interface Authenticator {

    BaseHttpRequest auth(BaseHttpResponse response) throws IOException;
}
