/*
 * Gson fills one consultation and its response from the JSON keys consultation and
 * consultation_response.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class QuestionDetailBean(
    @SerializedName("consultation")
    val consultation: ConsultationItemBean,
    @SerializedName("consultation_response")
    val consultation_response: ConsultationResponseItemBean
)
