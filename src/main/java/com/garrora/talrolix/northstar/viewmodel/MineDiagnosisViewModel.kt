/*
 * Requests one page of diagnosis records through getMineDiagnosis and publishes the outcome in
 * viewModel. The chain subscribes on the IO scheduler and delivers to the main thread, where the
 * value is set.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrora.talrolix.northstar.model.MineDiagnosisListBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineDiagnosisViewModel : ViewModel() {

    /**
     * Each completed request replaces the value, so it reflects one page at a time rather than an
     * accumulated list.
     */
    val viewModel = MutableLiveData<BaseResult<MineDiagnosisListBean>>()

    fun loadData(page: Int, pageSize: Int) {
        Api.instance.getINorthStar().getMineDiagnosis(page, pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<MineDiagnosisListBean>>() {
                override fun onSuccess(t: BaseResult<MineDiagnosisListBean>) {
                    viewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                   // Nothing from the throwable is kept; null is published as the payload.
                   viewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    viewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

}
