/*
 * Holds one message decoded by Gson; here "created_at" is read as a Long, and redirect_url keeps
 * the JSON key's spelling as its name.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class MyMessageItemBean(
    @SerializedName("type")
    var type: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("is_read")
    var isRead: Int,
    @SerializedName("content")
    var content: String,
    @SerializedName("created_at")
    var createdAt: Long,
    @SerializedName("redirect_url")
    var redirect_url: String
)
