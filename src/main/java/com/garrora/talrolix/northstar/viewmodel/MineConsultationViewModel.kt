/*
 * Fetches one page of the consultation list and publishes the success or error outcome in
 * viewModel. The request runs on the IO scheduler and the callbacks run on the main thread.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrora.talrolix.northstar.model.MineConsultationListBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineConsultationViewModel : ViewModel() {

    /**
     * Holds only the latest page's result; callers that show more than one page must keep the
     * earlier pages themselves.
     */
    val viewModel = MutableLiveData<BaseResult<MineConsultationListBean>>()

    /**
     * page and pageSize are passed to getMineConsultation unchanged; when calls overlap, the
     * response that finishes last is what remains.
     */
    fun loadData(page: Int, pageSize: Int) {
        Api.instance.getINorthStar().getMineConsultation(page, pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<MineConsultationListBean>>() {
                override fun onSuccess(t: BaseResult<MineConsultationListBean>) {
                    viewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    viewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    viewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

}
