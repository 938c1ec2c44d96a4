/*
 * Wraps the JSON "list" array as a mutable list of consultation entries.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class MineConsultationListBean(
    @SerializedName("list")
    var list: MutableList<MineConsultationItemBean>
)
