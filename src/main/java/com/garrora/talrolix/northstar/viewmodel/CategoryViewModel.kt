/*
 * Loads the full category list, and the categories for a single id, from the NorthStar API and
 * publishes each result into its own LiveData. Each request runs on the io scheduler and delivers
 * on the main thread, which is why the subscribers can assign value directly. Every outcome is
 * rewrapped as a BaseResult: success carries the payload's result, a server error keeps its code
 * and message, and any other error carries null.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.AllCategoryBean
import com.garrora.talrolix.northstar.model.IdCategoryBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryViewModel : ViewModel() {
    /**
     * Declared with Any rather than the bean type, so observers receive the payload untyped.
     */
    val allCategoryViewModel: MutableLiveData<BaseResult<Any>> = MutableLiveData()
    val idCategoryViewModel: MutableLiveData<BaseResult<Any>> = MutableLiveData()

    fun getAllCategory() {
        Api.instance.INorthStar.getAllCategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<AllCategoryBean>>() {
                override fun onSuccess(t: BaseResult<AllCategoryBean>) {
                    allCategoryViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    allCategoryViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    allCategoryViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })

    }

    /**
     * Each call starts a new, independent request, and results for different ids all land in
     * idCategoryViewModel in the order they arrive.
     */
    fun getIdCategory(id: Int) {
        Api.instance.INorthStar.getIdCategory(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<IdCategoryBean>>() {
                override fun onSuccess(t: BaseResult<IdCategoryBean>) {
                    idCategoryViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    idCategoryViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    idCategoryViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
