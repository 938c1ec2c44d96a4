package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * 推荐列表头部展示项
 */
data class ConsultationListBannerBean(
    @SerializedName("grade_name")
    var gradeName : String , //学段名称
    @SerializedName("sort_name")
    var sortName : String , //学科名称
    @SerializedName("id")
    var consultationId : Int , //综合咨询id
    @SerializedName("sort_id")
    var sortId : Int ,
    @SerializedName("thumb_cnt")
    var thumbCount : Int , //点赞数
    @SerializedName("grade")
    var gradeId : Int , //学段
    @SerializedName("problem")
    var problem : String , //问题标题
    @SerializedName("description")
    var description : String , //问题内容
    @SerializedName("record_url")
    var recordUrl : String , //录音url
    @SerializedName("view_cnt")
    var viewCount : Int , //查看个数
    @SerializedName("uid")
    var userId : Int , //用户ID
)
