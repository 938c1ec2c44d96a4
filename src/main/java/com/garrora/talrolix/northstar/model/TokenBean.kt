/*
 * Gson-mapped pair of tokens, read from the access_token and refresh_token JSON keys.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class TokenBean(
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("refresh_token")
        val refreshToken: String
)
