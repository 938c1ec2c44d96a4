package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult

/**
 * Sends the SMS code of the register screen.
 */
class SendVerifyCodeViewModel : ViewModel() {
    private val sendViewModel = MutableLiveData<BaseResult<Any>>()

    fun getSendViewModel(): LiveData<BaseResult<Any>> = sendViewModel

    /**
     * type "0" registers, "1" resets a forgotten password. The server's answer is kept on success,
     * since the screen shows its message too.
     */
    fun sendVerifyCode(account: String, type: String) {
        request(Api.instance.getINorthStar().sendVerifyCode(account, type), sendViewModel, true)
    }
}
