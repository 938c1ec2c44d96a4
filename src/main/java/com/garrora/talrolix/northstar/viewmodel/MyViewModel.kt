/*
 * Backs the message area with three independent requests: a page of messages, marking one message
 * read, and the unread count. Each method runs its call on the IO scheduler, returns to the main
 * thread and writes success or error into its own LiveData. Nothing links the methods in code.
 * After changeReadStatus, the unread count and the message list stay as they were until
 * myMessageUnReadCount or myMessage is called again.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrora.talrolix.northstar.model.MyMessageBean
import com.garrora.talrolix.northstar.model.UnreadMessageBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyViewModel : ViewModel() {
    val myMessageViewModel = MutableLiveData<BaseResult<MyMessageBean>>()
    /**
     * Carries only the outcome of the status change; its payload is whatever the API returns,
     * typed Any.
     */
    val changeReadStatusViewModel = MutableLiveData<BaseResult<Any>>()
    val myMessageUnReadCountViewModel = MutableLiveData<BaseResult<UnreadMessageBean>>()

    fun myMessage(page: Int, pageSize: Int) {
        Api.instance.getINorthStar().getMyMessage(page, pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<MyMessageBean>>() {
                override fun onSuccess(t: BaseResult<MyMessageBean>) {
                    myMessageViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    myMessageViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    myMessageViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

    /**
     * id is sent as is; a success here does not update myMessageViewModel or the unread count held
     * by this class.
     */
    fun changeReadStatus(id: Int) {
        Api.instance.getINorthStar().changeReadStatus(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<Any>>() {
                override fun onSuccess(t: BaseResult<Any>) {
                    changeReadStatusViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    changeReadStatusViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    // The error code and message are forwarded unchanged, so the observer can
                    // report why marking the message read failed.
                    changeReadStatusViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

    /**
     * Takes no paging arguments; the result replaces the previous count in
     * myMessageUnReadCountViewModel when it arrives.
     */
    fun myMessageUnReadCount() {
        Api.instance.getINorthStar().getMyMessageUnReadCount().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<UnreadMessageBean>>() {
                override fun onSuccess(t: BaseResult<UnreadMessageBean>) {
                    myMessageUnReadCountViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    myMessageUnReadCountViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    myMessageUnReadCountViewModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
