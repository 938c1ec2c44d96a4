/*
 * Holds one consultation entry that Gson reads from JSON, with each property bound by
 * @SerializedName to its snake_case key.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: grade maps to gradeId, id to consultationId and uid
 * to useId.
 */
data class ConsultationUnreadBean(
    @SerializedName("grade_name")
    var gradeName: String,

    @SerializedName("sort_name")
    var sortName: String,

    @SerializedName("record_url")
    var recordUrl: String,

    @SerializedName("thumb_cnt")
    var thumbCount: Int,

    @SerializedName("sort_id")
    var sortId: Int,

    @SerializedName("grade")
    var gradeId: Int,

    @SerializedName("view_cnt")
    var viewCount: Int,

    @SerializedName("id")
    var consultationId: Int,

    @SerializedName("problem")
    var problem: String,

    @SerializedName("uid")
    var useId: Int
)
