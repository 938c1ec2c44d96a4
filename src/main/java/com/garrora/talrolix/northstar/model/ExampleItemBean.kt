/*
 * Describes one example item parsed by Gson, with a string id and properties named exactly like
 * their snake_case JSON keys.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class ExampleItemBean(
    @SerializedName("id")
    val id: String,

    @SerializedName("cover_url")
    val cover_url: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("content_url")
    val content_url: String,
)
