/*
 * Gson model wrapping the json "list" array of BigCategoryBean entries.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class AllCategoryBean(

    @SerializedName("list")//对应json 中的名字
    val list: List<BigCategoryBean>


)
