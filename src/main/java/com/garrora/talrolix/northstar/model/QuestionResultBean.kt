/*
 * Gson reads a single integer id from the JSON key id.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class QuestionResultBean(
    @SerializedName("id")
    var id: Int
)
