/*
 * Sends a login request with the account and an AES-encrypted password, and publishes the outcome
 * in loginModel on the main thread.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import com.garrora.talrolix.northstar.utils.DHEncryptAesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginViewModel : ViewModel() {
    /**
     * Declared with Any, so observers must cast the success payload, which comes from a LoginBean
     * response.
     */
    val loginModel = MutableLiveData<BaseResult<Any>>()

    fun login(account: String, password: String) {
        val encrypt = DHEncryptAesUtils.encryptAES(password)
        // An empty encryption result stops the login before any request is made: the user sees a
        // toast and loginModel is not updated, so observers receive nothing for this call.
        if (encrypt.isEmpty()) {
            ToastUtils.showShort(Utils.getApp().getString(R.string.please_input_sure_pwd))
            return
        }

        // Only the encrypted form is passed to the API; the plain password is not part of this
        // call.
        Api.instance.getINorthStar().login(account, encrypt).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<LoginBean>>() {
                override fun onSuccess(t: BaseResult<LoginBean>) {
                    loginModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    loginModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    loginModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
