/*
 * Loads three independent parts of the knowledge screen over the network and publishes each
 * outcome into its own LiveData for the UI to observe. Each loader builds an RxJava chain from
 * Api.instance.getINorthStar(), runs the request on the IO scheduler and switches to the Android
 * main thread, where the subscriber callbacks write a success or error result. The methods share
 * no state and can be called in any order. A repeated call replaces the earlier value of its
 * LiveData when the new response completes.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrora.talrolix.northstar.NorthStarApplication
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.BannerListBean
import com.garrora.talrolix.northstar.model.KnowledgeListBean
import com.garrora.talrolix.northstar.model.TeachBookBean
import com.garrora.talrolix.northstar.model.TeachListBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KnowledgeViewModel : ViewModel() {
    /**
     * Receives the recommended teaching-book list, including the extra entry that getTeachType
     * appends on success.
     */
    val teachTypeModelBean = MutableLiveData<BaseResult<TeachListBean>>()
    val bannerViewModel = MutableLiveData<BaseResult<BannerListBean>>()
    val knowledgeViewModel = MutableLiveData<BaseResult<KnowledgeListBean>>()

    fun getTeachType() {
        Api.instance.getINorthStar().getRecommendTeachBook().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<TeachListBean>>() {
                override fun onSuccess(t: BaseResult<TeachListBean>) {
                    // Trailing "more" entry with id -1
                    val lastItem = TeachBookBean(
                        -1,
                        NorthStarApplication.instance().resources
                            .getString(R.string.knowledge_more)
                    )
                    // Because of the ?. operators, when result or its list is null nothing is
                    // appended, and the success value below still carries that null or unchanged
                    // result.
                    t.result?.list?.add(lastItem)
                    // Assigning value directly works only because observeOn moved this callback to
                    // the main thread; LiveData's setValue throws when called from a background
                    // thread.
                    teachTypeModelBean.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    // Both error branches pass null as the data, so observers get no list on
                    // failure; the response-error branch forwards the code and message unchanged.
                    teachTypeModelBean.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    teachTypeModelBean.value = BaseResult.error(errorCode, message, null)
                }
            })
    }

    fun loadBannerData() {
        Api.instance.getINorthStar().getBanner(2).subscribeOn(Schedulers.io())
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
     * page and pageSize reach getKnowledgeList as given, with no range check; if calls overlap,
     * knowledgeViewModel ends up holding whichever response arrives last.
     */
    fun loadKnowledgeList(page: Int, pageSize: Int) {
        Api.instance.getINorthStar().getKnowledgeList(page, pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<KnowledgeListBean>>() {
                override fun onSuccess(t: BaseResult<KnowledgeListBean>) {
                    knowledgeViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    knowledgeViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    knowledgeViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
