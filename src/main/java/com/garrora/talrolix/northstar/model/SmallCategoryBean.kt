/*
 * Gson builds a category tree from this type, where each node's subitems list holds more nodes of
 * the same type.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class SmallCategoryBean(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("subitems")
    var subitems: List<SmallCategoryBean>
)
