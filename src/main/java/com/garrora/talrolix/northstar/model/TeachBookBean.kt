/*
 * Gson-mapped item holding an integer id and a name, listed inside TeachListBean.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class TeachBookBean(@SerializedName("id")
                         var id: Int,
                         @SerializedName("name")
                         var name: String)
