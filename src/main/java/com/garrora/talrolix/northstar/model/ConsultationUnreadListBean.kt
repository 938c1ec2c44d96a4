/*
 * Gson reads a JSON object's list array into ConsultationUnreadBean items and its total into
 * unreadTotal.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class ConsultationUnreadListBean(
    @SerializedName("list")
    var unreadList: List<ConsultationUnreadBean>,

    @SerializedName("total")
    var unreadTotal: Int
)
