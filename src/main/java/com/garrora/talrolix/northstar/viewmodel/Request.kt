package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the call on the io scheduler and sets its answer on the model on the main thread: the result
 * (or, with keepMessage, the server's whole answer), else the error code and message, or otherError.
 */
internal fun <T> request(call: Observable<BaseResult<T>>, model: MutableLiveData<BaseResult<T>>, keepMessage: Boolean = false) {
    call.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpSubscriber<BaseResult<T>>() {
            override fun onSuccess(t: BaseResult<T>) {
                model.value = if (keepMessage) t else BaseResult.success(t.result)
            }

            override fun onOtherError(e: Throwable) {
                model.value = BaseResult.otherError(null)
            }

            override fun onResponseError(errorCode: Int, message: String) {
                model.value = BaseResult.error(errorCode, message, null)
            }
        })
}
