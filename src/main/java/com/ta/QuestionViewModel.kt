package com.ta

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.QuestionRequestBean
import com.garrora.talrolix.northstar.model.QuestionResultBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Asking a question: one upload per picture, each answer posted on its own, then the question.
 */
class QuestionViewModel : ViewModel() {
    private val uploadViewModel = MutableLiveData<BaseResult<List<String>>>()
    private val viewModel = MutableLiveData<BaseResult<QuestionResultBean>>()

    fun getUploadViewModel(): LiveData<BaseResult<List<String>>> = uploadViewModel

    fun getViewModel(): LiveData<BaseResult<QuestionResultBean>> = viewModel

    /**
     * Uploads one picture; a successful answer carries its URL.
     */
    fun handlePic(file: File) {
        val text = MediaType.parse("text/plain")
        val part = MultipartBody.Part.createFormData("file", file.name,
            RequestBody.create(MediaType.parse("image/*"), file))
        Api.instance.getINorthStar().upload(RequestBody.create(text, "north-star"),
            RequestBody.create(text, UserInfoManager.getInstance().getUserAccessToken() ?: ""),
            RequestBody.create(text, "consultation"), part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<List<String>>>() {
                override fun onSuccess(t: BaseResult<List<String>>) {
                    uploadViewModel.value = BaseResult.success(t.result)
                }

                override fun onOtherError(e: Throwable) {
                    uploadViewModel.value = BaseResult.otherError(null)
                }

                override fun onResponseError(errorCode: Int, message: String) {
                    uploadViewModel.value = BaseResult.error(errorCode, message, null)
                }
            })
    }

    /**
     * images is the JSON array text of the uploaded URLs.
     */
    fun submitQuestion(request: QuestionRequestBean) {
        Api.instance.getINorthStar().submitQuestion(request.desc, request.grade, request.images,
            request.isPublish, request.problem, request.sortId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<QuestionResultBean>>() {
                override fun onSuccess(t: BaseResult<QuestionResultBean>) {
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
