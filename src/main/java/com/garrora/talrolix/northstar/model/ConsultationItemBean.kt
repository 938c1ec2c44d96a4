/*
 * Holds the detail of one consultation that Gson reads from the JSON keys named in
 * @SerializedName, with image URLs, counters and category and grade labels kept as plain fields.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is val except isThumb, so only the like flag can change in place after parsing,
 * while is_publish and is_thumb arrive as Int flags rather than Boolean.
 */
data class ConsultationItemBean(
    //评论数量
    @SerializedName("comment_cnt") val comment_cnt: Int,
    //创建时间
    @SerializedName("created_at") val created_at: String,
    //问题描述
    @SerializedName("description") val description: String,
    //问题等级id
    @SerializedName("grade") val grade: Int,
    //问题等级名称
    @SerializedName("grade_name") val grade_name: String,
    //资讯详情id
    @SerializedName("id") val id: Int,
    //图片
    @SerializedName("image") val image: MutableList<String>,
    //是否发布
    @SerializedName("is_publish") val is_publish: Int,
    //名字
    @SerializedName("name") val name: String,
    //问题概要
    @SerializedName("problem") val problem: String,
    //问题分类id
    @SerializedName("sort_id") val sort_id: Int,
    //问题分类名字
    @SerializedName("sort_name") val sort_name: String,
    //点赞数量
    @SerializedName("thumb_cnt") val thumb_cnt: Int,
    //用户id
    @SerializedName("uid") val uid: Int,
    //查看数量
    @SerializedName("view_cnt") val view_cnt: Int,
    //是否点赞
    @SerializedName("is_thumb") var isThumb: Int
)
