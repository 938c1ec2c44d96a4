/*
 * Pairs a picture path with an integer type; by default the path is empty and the type is 1.
 */
package com.garrora.talrolix.northstar.model

data class QuestionAddPicBean(
    val path: String = "",
    val type: Int = 1
)
