/*
 * Generic response envelope that Gson fills from the server's JSON, mapping error_code onto
 * errorCode, with companion factories that build success, error and network-failure results
 * locally.
 */
package com.garrora.talrolix.northstar.net.model

import com.google.gson.annotations.SerializedName
import com.garrora.talrolix.northstar.NorthStarApplication
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.net.config.HttpStatusCode

import java.io.Serializable

/**
 * Only status has a default, so every direct construction must pass message, errorCode and result.
 */
data class BaseResult<T>(
        var status: Int = 0,
        var message: String?,
        @SerializedName("error_code")
        var errorCode: Int,
        var result: T?) : Serializable {

    companion object {
        /**
         * Success results have status 0, no message and the success code.
         */
        fun <T> success(data: T?): BaseResult<T> {
            return BaseResult(
                    0,
                    null,
                    HttpStatusCode.REQUEST_SUCCESS,
                    data)
        }

        /**
         * The caller supplies the code and message, and status stays 0 as in success.
         */
        fun <T> error(errorCode: Int, msg: String?, data: T?): BaseResult<T> {
            return BaseResult(
                    0,
                    msg,
                    errorCode,
                    data)
        }

        /**
         * Network failures get status -1, the localized common_net_error text read through the
         * application instance, and the network-error code.
         */
        fun <T> otherError(data: T?): BaseResult<T> {
            val app = NorthStarApplication.instance()
            return BaseResult(
                    -1,
                    app.getString(R.string.common_net_error),
                    HttpStatusCode.REQUEST_NET_ERROR,
                    data)
        }
    }
}
