package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * The banners field is read from the json key "list".
 */
data class BannerListBean(

    @SerializedName("list")//对应json 中的名字
    val banners: List<BannerBean>

)
