/*
 * Holds a login response parsed by Gson: the access and refresh tokens are var so they can be
 * replaced, while the user fields are read-only.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class LoginBean(
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("refresh_token") var refreshToken: String,
    @SerializedName("name") val name: String,
    @SerializedName("real_name") val realName: String,
    @SerializedName("email") val email: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("uid") val uid: Int
)
