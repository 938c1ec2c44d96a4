/*
 * Sends an account and a verification code to the NorthStar API for checking, then posts the
 * outcome to checkViewModel on the main thread. Success forwards the response's result, a server
 * error keeps its code and message, and any other error posts a result with null data.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckVerifyCodeViewModel : ViewModel() {
    val checkViewModel: MutableLiveData<BaseResult<Any>> = MutableLiveData()

    fun checkVerifyCode(account: String, verifyCode: String) {
        Api.instance.INorthStar.checkVerifyCode(account, verifyCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<Any>>() {
                override fun onSuccess(t: BaseResult<Any>) {
                    // Only t.result is kept; the other fields of the server's BaseResult are
                    // replaced by whatever BaseResult.success builds.
                    checkViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    checkViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    checkViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
