/*
 * Holds one consultation response item as Gson reads it from JSON, each property bound by
 * @SerializedName to a snake_case key, including nested example items and a list of tag strings.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are val, so a parsed item cannot be changed in place; use the data class copy()
 * to get a changed instance.
 */
data class ConsultationResponseItemBean(
    @SerializedName("cause")
    val cause: String,
    @SerializedName("classify")
    val classify: String,
    @SerializedName("created_at")
    val created_at: String,
    @SerializedName("example")
    val example: List<ExampleItemBean>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_solve")
    val is_solve: Int,
    @SerializedName("record_url")
    val record_url: String,
    @SerializedName("solution")
    val solution: String,
    @SerializedName("solve_content")
    val solve_content: String,
    @SerializedName("solve_tag")
    val solve_tag: List<String>,
    @SerializedName("symptom")
    val symptom: String,
    @SerializedName("uid")
    val uid: Int
)
