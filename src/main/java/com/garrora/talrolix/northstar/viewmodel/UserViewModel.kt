package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.DHEncryptAesUtils

/**
 * Account calls: send and check an SMS code, register, reset a forgotten password, change the
 * password. Each call has its own LiveData. Passwords are sent AES-encrypted, as at login.
 */
class UserViewModel : ViewModel() {
    val sendViewModel = MutableLiveData<BaseResult<Any>>()
    val checkVerifyCodeViewModel = MutableLiveData<BaseResult<Any>>()
    val changePasswordViewModel = MutableLiveData<BaseResult<Any>>()
    private val registerViewModel = MutableLiveData<BaseResult<LoginBean>>()
    private val forgetPasswordViewModel = MutableLiveData<BaseResult<Any>>()

    fun getRegisterViewModel(): LiveData<BaseResult<LoginBean>> = registerViewModel

    fun getForgetPasswordViewModel(): LiveData<BaseResult<Any>> = forgetPasswordViewModel

    /**
     * type "0" registers, "1" resets a forgotten password. The server's message is kept on
     * success, since the screen shows it.
     */
    fun sendVerifyCode(account: String, type: String) {
        request(Api.instance.getINorthStar().sendVerifyCode(account, type), sendViewModel, true)
    }

    fun checkVerifyCode(account: String, verifyCode: String) {
        request(Api.instance.getINorthStar().checkVerifyCode(account, verifyCode), checkVerifyCodeViewModel)
    }

    fun register(account: String, password: String, verifyCode: String) {
        request(Api.instance.getINorthStar().register(account, DHEncryptAesUtils.encryptAES(password), verifyCode), registerViewModel)
    }

    fun forgetPassword(account: String, password: String, verifyCode: String) {
        request(Api.instance.getINorthStar().forgetPassword(account, DHEncryptAesUtils.encryptAES(password), verifyCode), forgetPasswordViewModel)
    }

    fun changePassword(oldPassword: String, password: String) {
        request(Api.instance.getINorthStar().changePassword(DHEncryptAesUtils.encryptAES(oldPassword), DHEncryptAesUtils.encryptAES(password)), changePasswordViewModel)
    }
}
