package com.ta

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.QuestionRequestBean
import com.garrora.talrolix.northstar.model.QuestionResultBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.viewmodel.request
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
        request(Api.instance.getINorthStar().upload(RequestBody.create(text, "north-star"),
            RequestBody.create(text, UserInfoManager.getInstance().getUserAccessToken() ?: ""),
            RequestBody.create(text, "consultation"), part), uploadViewModel)
    }

    /**
     * images is the JSON array text of the uploaded URLs.
     */
    fun submitQuestion(question: QuestionRequestBean) {
        request(Api.instance.getINorthStar().submitQuestion(question.desc, question.grade, question.images,
            question.isPublish, question.problem, question.sortId), viewModel)
    }
}
