/*
 * Gson model of a category with an id, a name and SmallCategoryBean subitems, all mutable after
 * parsing.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class BigCategoryBean(

    @SerializedName("id")//对应json 中的名字
    var id:Int,

    @SerializedName("name")//对应json 中的名字
    var name:String,

    @SerializedName("subitems")//对应json 中的名字
    var subitems: List<SmallCategoryBean>
)
