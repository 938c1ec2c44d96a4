/*
 * Loads a question's detail, sends a like for it and submits a solved-or-not answer, each through
 * its own request and LiveData. Every chain subscribes on the IO scheduler and observes on the
 * main thread, so the callbacks can set LiveData values directly. The three calls keep no shared
 * state. A like or solve result does not refresh questionDetailModel, so questionDetail must be
 * called again if the screen needs the updated question.
 */
package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrora.talrolix.northstar.model.QuestionDetailBean
import com.garrora.talrolix.northstar.model.QuestionLikeItemBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionDetailViewModel : ViewModel() {
    /**
     * Its payload type is nullable, matching the null passed by both error branches; observers
     * must check for null before reading it.
     */
    val questionDetailModel = MutableLiveData<BaseResult<QuestionDetailBean?>>()
    /**
     * Also nullable; on success it holds the item returned by requestQuestionLike.
     */
    val questionLikeModel = MutableLiveData<BaseResult<QuestionLikeItemBean?>>()
    val questionSolveModel = MutableLiveData<BaseResult<Any>>()

    fun questionDetail(id: Int) {
        Api.instance.getINorthStar().requestQuestionDetail(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<QuestionDetailBean>>() {
                override fun onSuccess(t: BaseResult<QuestionDetailBean>) {
                    questionDetailModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    questionDetailModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    questionDetailModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

    /**
     * Each call sends a new request with no guard against repeats, so tapping twice issues two
     * requests and the later response is what questionLikeModel keeps.
     */
    fun questionLike(id: Int) {
        Api.instance.getINorthStar().requestQuestionLike(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<QuestionLikeItemBean>>() {
                override fun onSuccess(t: BaseResult<QuestionLikeItemBean>) {
                    questionLikeModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    questionLikeModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    questionLikeModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }

    /**
     * All four arguments go to requestQuestionSolve unchanged; none of them, including the isSolve
     * flag, is checked here.
     */
    fun questionSolve(
        id: Int,
        isSolve: Int,
        content: String,
        tag: String
    ) {
        Api.instance.getINorthStar()
            .requestQuestionSolve(id, isSolve, content, tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<Any>>() {
                override fun onSuccess(t: BaseResult<Any>) {
                    questionSolveModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    questionSolveModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    questionSolveModel.value = BaseResult.error(errorCode, message, null)
                }

            })
    }
}
