/*
 * Gson maps the JSON keys cover_url, id and redirect_url onto properties with other names: image,
 * specialId and redirectUrl.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class SpecialItemBean(
    @SerializedName("cover_url")
    var image: String,
    @SerializedName("id")
    var specialId: Int,
    @SerializedName("redirect_url")
    var redirectUrl: String
)
