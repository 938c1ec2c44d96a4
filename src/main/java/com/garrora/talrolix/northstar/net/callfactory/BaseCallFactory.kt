/*
 * Adapts an HttpSession into an OkHttp Call.Factory. Each request is wrapped and marked to skip
 * filtering, then run through a session from createHttpSession(). The underlying OkHttp call is
 * returned, and any non-OkCall result throws.
 */
package com.garrora.talrolix.northstar.net.callfactory

import com.talrolix.netcore.http.HttpSession
import com.talrolix.netcore.http.okhttp.OkCall
import com.talrolix.netcore.http.okhttp.OkHttpRequest
import okhttp3.Call
import okhttp3.Request

/**
 * CallFactory Base
 */
abstract class BaseCallFactory : Call.Factory {

    private var httpSession: HttpSession? = null

    override fun newCall(request: Request): Call {
        val okHttpRequest = OkHttpRequest(request)
        okHttpRequest.setSkipFilter(true)
        // The session is created on the first request and reused for every later request.
        if (httpSession == null) {
            httpSession = createHttpSession()
        }

        val call = httpSession!!.newCall(okHttpRequest)

        if (call is OkCall) {
            return call.realCall
        } else {
            throw IllegalStateException("Must use OkHttp to do request.")
        }
    }

    protected abstract fun createHttpSession(): HttpSession

}
