package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * 综合咨询列表
 */
data class ConsultationListBean(
    @SerializedName("total")
    var total : Int ,
    @SerializedName("list")
    var list : List<ConsultationBean> ,
)
