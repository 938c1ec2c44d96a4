/*
 * Gson fills two lists of ConfigItemBean from the JSON keys negative and positive.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class SolveTagBean(
    @SerializedName("negative")
    val negative: List<ConfigItemBean>,
    @SerializedName("positive")
    val positive: List<ConfigItemBean>
)
