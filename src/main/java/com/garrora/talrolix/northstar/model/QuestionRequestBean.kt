/*
 * Mutable fields that gather a question's details before it is sent; by default grade and sortId
 * are -1, isPublish is 2 and the strings are empty.
 */
package com.garrora.talrolix.northstar.model

data class QuestionRequestBean(
    var desc: String = "",
    var grade: Int = -1,
    var images: String = "",
    var isPublish: Int = 2,
    var problem: String = "",
    var sortId: Int = -1
) {
    /**
     * Replaces the data-class toString with a compact form that joins each name to its value, so
     * the defaults print as {desc'', grade-1, images'', isPublish2, problem'', sortId-1}.
     */
    override fun toString(): String {
        return "{desc'$desc', grade$grade, images'$images', isPublish$isPublish, problem'$problem', sortId$sortId}"
    }
}
