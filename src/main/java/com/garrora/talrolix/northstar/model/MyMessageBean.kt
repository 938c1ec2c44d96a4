/*
 * Pairs the message entries under "list" with the integer "total" key.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class MyMessageBean(
    @SerializedName("list")
    var list: MutableList<MyMessageItemBean>,
    @SerializedName("total")
    var total: Int
)
