/*
 * Gson model of one banner, read from the json keys type, image and redirect_url, and shown as an
 * ItemData item.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName
import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.viewpager.ItemData

data class BannerBean(

    @SerializedName("type")//对应json 中的名字
    val type:Int ,

    @SerializedName("image")//对应json 中的名字
    val imgUrl:String ,

    @SerializedName("redirect_url")//对应json 中的名字
    val redirectUrl:String


) : ItemData{
    /**
     * Every banner gives the same item layout, whatever its type.
     */
    override fun obtainViewId(): Int {
        return R.layout.consultation_banner_item_layout
    }
}
