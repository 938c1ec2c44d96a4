package com.garrora.talrolix.northstar.common

import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack
import com.garrora.talrolix.drouter.model.UriRequest
import java.util.concurrent.TimeUnit

/**
 * Holds the route that InterceptLogin left waiting for the login page: the login page lets it go on
 * after a login, or ends it when it closes without one.
 */
class InterceptCallbackHelper private constructor() {

    private var request: UriRequest? = null
    private var callback: IInterceptCallBack? = null

    @Synchronized
    fun setCallback(request: UriRequest?, callback: IInterceptCallBack?) {
        // The chain waits for onContinue/onStop below instead of giving up after its default 3 s.
        request?.setTimeOut(LOGIN_WAIT_TIME)
        this.request = request
        this.callback = callback
    }

    /**
     * After a login: the held route goes on to its page.
     */
    @Synchronized
    fun onContinue() {
        callback?.onContinue(request)
        clear()
    }

    /**
     * The login page closed without a login: the held route ends.
     */
    @Synchronized
    fun onStop() {
        callback?.onStop(request)
        clear()
    }

    private fun clear() {
        request = null
        callback = null
    }

    companion object {
        private val LOGIN_WAIT_TIME = TimeUnit.MINUTES.toMillis(10)

        @JvmField
        val instance = InterceptCallbackHelper()
    }
}
