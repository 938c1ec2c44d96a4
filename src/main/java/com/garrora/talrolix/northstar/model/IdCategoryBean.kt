/*
 * Gson reads a JSON object's list array into IdItemCategoryBean entries.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class IdCategoryBean(
    @SerializedName("list")
    val list: List<IdItemCategoryBean>
)
