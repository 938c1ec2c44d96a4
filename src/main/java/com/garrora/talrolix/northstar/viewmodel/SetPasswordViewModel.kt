package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.net.model.BaseResult

/**
 * The set-password screen observes this result; no call fills it yet.
 */
class SetPasswordViewModel : ViewModel() {
    private val setPasswordModel = MutableLiveData<BaseResult<Any>>()

    fun getSetPasswordModel(): LiveData<BaseResult<Any>> = setPasswordModel
}
