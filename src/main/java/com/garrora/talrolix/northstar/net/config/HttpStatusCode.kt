/*
 * Integer codes for request outcomes: success, expired token and network failure.
 */
package com.garrora.talrolix.northstar.net.config

class HttpStatusCode {
    companion object {
        /**
         * token 令牌失效
         */
        const val REQUEST_TOKEN_LOSE_EFFICACY = 1003

        const val REQUEST_SUCCESS = 0

        const val REQUEST_NET_ERROR = -1
    }

}
