/*
 * Feeds a consultation screen three independent streams: unread consultations, banners, and one
 * page of the consultation list. Each load method subscribes its request on the io scheduler,
 * switches to the main thread, and turns the three HttpSubscriber outcomes into a BaseResult set
 * on its own LiveData. Observers therefore see success, server error and other error in the same
 * form. The methods share no state and may be called in any order, or repeatedly.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.BannerListBean
import com.garrora.talrolix.northstar.model.ConsultationListBean
import com.garrora.talrolix.northstar.model.ConsultationUnreadListBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConsultationListViewModel : ViewModel() {
    /**
     * These fields keep the bean type in their BaseResult, so observers can read result without a
     * cast.
     */
    val unreadViewModel: MutableLiveData<BaseResult<ConsultationUnreadListBean>> = MutableLiveData()
    val bannerViewModel: MutableLiveData<BaseResult<BannerListBean>> = MutableLiveData()
    val consultationViewModel: MutableLiveData<BaseResult<ConsultationListBean>> = MutableLiveData()

    fun loadUnreadData() {
        Api.instance.INorthStar.getUnreadConsultationList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<ConsultationUnreadListBean>>() {

                override fun onSuccess(t: BaseResult<ConsultationUnreadListBean>) {
                    unreadViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    unreadViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    unreadViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })

    }

    fun loadBannerData() {
        // The banner request always passes 1 as its argument.
        Api.instance.INorthStar.getBanner(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<BannerListBean>>() {
                override fun onSuccess(t: BaseResult<BannerListBean>) {
                    bannerViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    bannerViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    bannerViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

    /**
     * page, pageSize and sortId go to the API unchanged. Each page result replaces the previous
     * value, whether it is the first page or a later one, so merging pages is left to the
     * observer.
     */
    fun loadConsultationListData(page: Int, pageSize: Int, sortId: Int) {
        Api.instance.INorthStar.getConsultationList(page, pageSize, sortId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<ConsultationListBean>>() {

                override fun onSuccess(t: BaseResult<ConsultationListBean>) {
                    consultationViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    // The Throwable is dropped here, so observers learn only that a non-server
                    // error happened.
                    consultationViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    consultationViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

}
