package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.UnreadMessageBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The unread message count behind the red dot on the Mine tab.
 */
class RedPointViewModel : ViewModel() {
    val mainRedPointViewModel = MutableLiveData<BaseResult<UnreadMessageBean>>()

    fun mainRedPoint() {
        Api.instance.getINorthStar().getUnreadMessageCount().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<UnreadMessageBean>>() {
                override fun onSuccess(t: BaseResult<UnreadMessageBean>) {
                    mainRedPointViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    mainRedPointViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    mainRedPointViewModel.value = BaseResult.error(errorCode, message, null)
                }
            })
    }
}
