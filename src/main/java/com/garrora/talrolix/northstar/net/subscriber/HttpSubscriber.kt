package com.garrora.talrolix.northstar.net.subscriber

import com.garrora.talrolix.northstar.net.config.HttpStatusCode
import com.garrora.talrolix.northstar.net.model.BaseResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Splits a response into success (error_code 0), a server error (any other error_code) and any
 * other failure (network, parsing).
 */
abstract class HttpSubscriber<T : BaseResult<*>> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        if (t.errorCode == HttpStatusCode.REQUEST_SUCCESS) {
            onSuccess(t)
        } else {
            onResponseError(t.errorCode, t.message ?: "")
        }
    }

    override fun onError(e: Throwable) {
        onOtherError(e)
    }

    override fun onComplete() {
    }

    abstract fun onSuccess(t: T)

    abstract fun onOtherError(e: Throwable)

    abstract fun onResponseError(errorCode: Int, message: String)
}
