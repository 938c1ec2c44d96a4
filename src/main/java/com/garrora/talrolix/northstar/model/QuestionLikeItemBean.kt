/*
 * Gson reads one integer count from the JSON key cnt.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class QuestionLikeItemBean(
    @SerializedName("cnt")
    val cnt: Int
)
