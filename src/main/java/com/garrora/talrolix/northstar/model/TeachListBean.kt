/*
 * Gson-mapped wrapper whose mutable list field holds TeachBookBean items.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class TeachListBean(@SerializedName("list")
                         var list: MutableList<TeachBookBean>)
