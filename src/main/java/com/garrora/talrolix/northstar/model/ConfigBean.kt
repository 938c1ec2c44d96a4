/*
 * Gson model of config json, with the grade and consultation_sort lists of ConfigItemBean plus the
 * consultation_solve_tag object.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class ConfigBean(
    @SerializedName("grade")
    val grades:List<ConfigItemBean>,
    @SerializedName("consultation_sort")
    val consultation_sorts:List<ConfigItemBean>,
    @SerializedName("consultation_solve_tag")
    val sloveTags:SolveTagBean
)
