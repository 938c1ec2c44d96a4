/*
 * Holds one diagnosis entry decoded by Gson; "created_at" is read as a string into time, and
 * "diagnosis_status" as an integer into status.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class MineDiagnosisItemBean(
    @SerializedName("created_at")
    var time: String,
    @SerializedName("diagnosis_status")
    var status: Int,
    @SerializedName("student_name")
    var studentName: String,
    @SerializedName("redirect_url")
    var redirectUrl: String,
    @SerializedName("id")
    var diagnosisId: Int
)
