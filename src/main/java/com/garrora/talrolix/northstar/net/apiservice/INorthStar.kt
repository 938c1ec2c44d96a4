/*
 * Declares the HTTP endpoints as a Retrofit service interface. Each method returns an RxJava
 * Observable of BaseResult, parsed from the response body by the converter registered with
 * Retrofit. GET methods put arguments in the query string, @FormUrlEncoded POSTs send them as form
 * fields, and upload sends a multipart body. Every path starts with "/", so Retrofit resolves it
 * against the host of the base URL and drops any path the base URL carries. Methods are grouped by
 * screen: common, home, consultation, knowledge, mine and account.
 */
package com.garrora.talrolix.northstar.net.apiservice

import com.garrora.talrolix.northstar.model.AllCategoryBean
import com.garrora.talrolix.northstar.model.BannerListBean
import com.garrora.talrolix.northstar.model.ConfigBean
import com.garrora.talrolix.northstar.model.ConsultationListBean
import com.garrora.talrolix.northstar.model.ConsultationUnreadListBean
import com.garrora.talrolix.northstar.model.IdCategoryBean
import com.garrora.talrolix.northstar.model.KnowledgeListBean
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.model.MineConsultationListBean
import com.garrora.talrolix.northstar.model.MineDiagnosisListBean
import com.garrora.talrolix.northstar.model.MyMessageBean
import com.garrora.talrolix.northstar.model.QuestionDetailBean
import com.garrora.talrolix.northstar.model.QuestionLikeItemBean
import com.garrora.talrolix.northstar.model.QuestionResultBean
import com.garrora.talrolix.northstar.model.TeachListBean
import com.garrora.talrolix.northstar.model.TokenBean
import com.garrora.talrolix.northstar.model.UnreadMessageBean
import com.garrora.talrolix.northstar.model.VersionBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation with create(), and the request is built from these
 * annotations when the call runs. Paged lists take page and page_size as plain ints. For example,
 * getConsultationList(2, 20, 5) becomes GET /bjx/consultation/list?page=2&page_size=20&sort_id=5.
 * getUnreadMessageCount and getMyMessageUnReadCount hit the same path and return the same type. In
 * upload, the three named parts are sent as raw RequestBody values. The file part has no name in
 * its annotation, so the MultipartBody.Part passed in must carry its own form name and filename.
 */
interface INorthStar {

    /**
     * 上传文件方法
     */
    @Multipart
    @POST("/bjx/upload/localfile")
    fun upload(
        @Part("project") project: RequestBody,
        @Part("access_token") access_token: RequestBody,
        @Part("business") business: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<BaseResult<List<String>>>

    /**
     * 判断升级
     */
    @FormUrlEncoded
    @POST("/bjx/version/check")
    fun update(
        @Field("versionCode") versionCode: Int
    ): Observable<BaseResult<VersionBean>>


    /**
     * 1获取公共配置信息
     */
    @GET("/bjx/common/help_list")
    fun publicConfigInfo(
        @Query("key") key: String
    ): Observable<BaseResult<ConfigBean>>

    /*************************************  首页 *************************************/

    /**
     * 1请求首页-banner
     */
    @GET("/bjx/common/recommend_list")
    fun getBanner(
        @Query("banner_position") pos: Int
    ): Observable<BaseResult<BannerListBean>>

    /*************************************  咨询 *************************************/

    /**
     * 1获取会诊-未读列表
     */
    @GET("/bjx/consultation/unread")
    fun getUnreadConsultationList(): Observable<BaseResult<ConsultationUnreadListBean>>

    /**
     * 1获取会诊列表
     */
    @GET("/bjx/consultation/list")
    fun getConsultationList(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("sort_id") sortId: Int
    ): Observable<BaseResult<ConsultationListBean>>

    /**
     * 1教材清单列表
     */
    @GET("/bjx/knowledge/tag_list")
    fun getRecommendTeachBook(): Observable<BaseResult<TeachListBean>>

    /**
     * 1查看会诊详情
     */
    @GET("/bjx/consultation/info")
    fun requestQuestionDetail(
        @Query("consultation_id") id: Int
    ): Observable<BaseResult<QuestionDetailBean>>

    /**
     * 1查看会诊详情-点赞
     */
    @GET("/bjx/consultation/thumb_up")
    fun requestQuestionLike(
        @Query("consultation_id") id: Int
    ): Observable<BaseResult<QuestionLikeItemBean>>

    /**
     * 1提交会诊反馈数据
     */
    @FormUrlEncoded
    @POST("/bjx/consultation/solve")
    fun requestQuestionSolve(
        @Field("consultation_id") consultation_id: Int,
        @Field("is_solve") is_solve: Int,
        @Field("solve_content") solve_content: String,
        @Field("solve_tag") solve_tag: String
    ): Observable<BaseResult<Any>>

    /*************************************  资料 *************************************/

    /**
     * 获取所有文章分类
     */
    @GET("/bjx/knowledge/sort_list")
    fun getAllCategory(): Observable<BaseResult<AllCategoryBean>>

    /**
     * 获取资讯文章列表
     */
    @GET("/bjx/knowledge/list")
    fun getKnowledgeList(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<BaseResult<KnowledgeListBean>>

    /**
     * 查看指定分类的数据列表
     */
    @GET("/bjx/knowledge/content_list")
    fun getIdCategory(
        @Query("id") id: Int
    ): Observable<BaseResult<IdCategoryBean>>


    /**************************************** 我的 *****************************************/

    /**
     * 我的-我的会诊-列表
     */
    @GET("/bjx/consultation/myself_list")
    fun getMineConsultation(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<BaseResult<MineConsultationListBean>>

    /**
     * 我的-我的体检-列表
     */
    @GET("/bjx/personal/report_list")
    fun getMineDiagnosis(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<BaseResult<MineDiagnosisListBean>>

    /**
     * 我的-我的消息的未读条数
     */
    @GET("/bjx/message/unread")
    fun getUnreadMessageCount(): Observable<BaseResult<UnreadMessageBean>>

    /**
     * 我的-消息-列表
     */
    @GET("/bjx/message/list")
    fun getMyMessage(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Observable<BaseResult<MyMessageBean>>

    /**
     * 我的-消息的未读条数
     */
    @GET("/bjx/message/unread")
    fun getMyMessageUnReadCount(): Observable<BaseResult<UnreadMessageBean>>

    /**
     * 我的-消息-已读
     */
    @FormUrlEncoded
    @POST("/bjx/message/readstatus")
    fun changeReadStatus(
        @Field("id") id: Int
    ): Observable<BaseResult<Any>>

    /**
     * 提交会诊问题数据
     */
    @FormUrlEncoded
    @POST("/bjx/consultation/create")
    fun submitQuestion(
        @Field("description") description: String,
        @Field("grade") grade: Int,
        @Field("image") image: String,
        @Field("is_publish") is_publish: Int,
        @Field("problem") problem: String,
        @Field("sort_id") sort_id: Int
    ): Observable<BaseResult<QuestionResultBean>>

    /**************************************** 用户相关 *****************************************/

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/api/passport/login")
    fun login(
        @Field("account") account: String,
        @Field("password") password: String
    ): Observable<BaseResult<LoginBean>>

    @FormUrlEncoded
    @Headers("push: true")
    @POST("/bjx/api/amp/device/offline")
    fun pushOffline(
        @Field("push_id") pushId: String
    ): Observable<BaseResult<String>>

    /**
     * lat and lng are Floats, and Retrofit turns them into form text with toString. For example,
     * 31.5f is sent as lat=31.5, and a whole number such as 120f is sent as lng=120.0. The
     * response is typed BaseResult<Any>, so the data part is parsed into generic Gson objects
     * instead of a model class.
     */
    @FormUrlEncoded
    @Headers("push: true")
    @POST("/bjx/api/amp/device/report")
    fun pushReport(
        @Field("lat") lat: Float,
        @Field("lng") lng: Float,
        @Field("maker") maker: String,
        @Field("push_id") pushId: String
    ): Observable<BaseResult<Any>>

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST("/api/passport/token/refresh")
    fun refreshToken(
        @Field("refresh_token") token: String
    ): Observable<BaseResult<TokenBean>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/api/passport/code/send")
    fun sendVerifyCode(
        @Field("account") account: String,
        @Field("type") type: String
    ): Observable<BaseResult<Any>>

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("/api/passport/code/check")
    fun checkVerifyCode(
        @Field("account") account: String,
        @Field("ctoken") verifyCode: String
    ): Observable<BaseResult<Any>>

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("/api/passport/register")
    fun register(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("code") verifyCode: String
    ): Observable<BaseResult<LoginBean>>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("/api/passport/pwd/forget")
    fun forgetPassword(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("ctoken") verifyCode: String
    ): Observable<BaseResult<Any>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/api/passport/pwd/update")
    fun changePassword(
        @Field("oldpassword") oldpassword: String,
        @Field("password") password: String
    ): Observable<BaseResult<Any>>
}
