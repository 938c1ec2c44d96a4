package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.ConfigBean
import com.garrora.talrolix.northstar.model.VersionBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Version check and public config. A version result of null means no update.
 */
class UpdateViewModel : ViewModel() {
    val versionViewModel = MutableLiveData<BaseResult<VersionBean>>()
    val configViewModel = MutableLiveData<BaseResult<ConfigBean>>()

    fun checkUpdate(versionCode: Int) {
        Api.instance.getINorthStar().update(versionCode).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<VersionBean>>() {
                override fun onSuccess(t: BaseResult<VersionBean>) {
                    versionViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    versionViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    versionViewModel.value = BaseResult.error(errorCode, message, null)
                }
            })
    }

    /**
     * keys is one comma-separated string, e.g. "grade,consultation_sort".
     */
    fun loadPublicConfigInfo(keys: String) {
        Api.instance.getINorthStar().publicConfigInfo(keys).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<ConfigBean>>() {
                override fun onSuccess(t: BaseResult<ConfigBean>) {
                    configViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    configViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    configViewModel.value = BaseResult.error(errorCode, message, null)
                }
            })
    }
}
