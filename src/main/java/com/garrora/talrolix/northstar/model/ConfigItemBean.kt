/*
 * Gson id and name item, where isSelect is mutable and matched by its field name.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class ConfigItemBean(
    @SerializedName("id")
    val id:Int,
    @SerializedName("name")
    val name:String,
    var isSelect:Boolean

)
