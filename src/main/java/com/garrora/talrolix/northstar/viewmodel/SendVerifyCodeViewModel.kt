package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends the SMS code of the register screen.
 */
class SendVerifyCodeViewModel : ViewModel() {
    private val sendViewModel = MutableLiveData<BaseResult<Any>>()

    fun getSendViewModel(): LiveData<BaseResult<Any>> = sendViewModel

    /**
     * type "0" registers, "1" resets a forgotten password.
     */
    fun sendVerifyCode(account: String, type: String) {
        Api.instance.getINorthStar().sendVerifyCode(account, type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<Any>>() {
                // The server's own answer is kept, since the screen shows its message on success too.
                override fun onSuccess(t: BaseResult<Any>) {
                    sendViewModel.value = t
                }

                override fun onOtherError(e: Throwable) {
                    sendViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    sendViewModel.value = BaseResult.error(errorCode, message, null)
                }
            })
    }
}
