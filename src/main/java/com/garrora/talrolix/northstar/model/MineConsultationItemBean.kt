/*
 * Holds one consultation entry decoded by Gson; each property is filled from the JSON key in its
 * SerializedName annotation, so Kotlin names such as thumbCount and time differ from the keys.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class MineConsultationItemBean(
    @SerializedName("thumb_cnt")
    var thumbCount: Int,
    @SerializedName("view_cnt")
    var viewCount: Int,
    @SerializedName("id")
    var consultationId: Int,
    @SerializedName("problem")
    var problem: String,
    @SerializedName("created_at")
    var time: String,
    @SerializedName("is_response")
    var isResponse: Int,
    @SerializedName("grade_name")
    var gradeName: String,
    @SerializedName("sort_name")
    var sortName: String
)
