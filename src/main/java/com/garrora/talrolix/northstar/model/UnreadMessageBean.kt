/*
 * Gson-mapped count of unread messages, taken from the total JSON key.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class UnreadMessageBean(
        @SerializedName("total")
        var total: Int
)
