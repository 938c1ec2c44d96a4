/*
 * Holds one category entry from JSON: an integer id, a title and a url string.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class IdItemCategoryBean(
    @SerializedName("id")
    var id: Int,

    @SerializedName("title")
    var title: String,

    @SerializedName("url")
    var url: String
)
