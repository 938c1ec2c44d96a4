package com.garrora.talrolix.northstar.utils

import com.garrora.talrolix.northstar.model.TeachBookBean

/**
 * Splits the knowledge tags into rows of at most three, in order: 8 tags give rows of 3, 3 and 2.
 */
object KnowledgeArrayList {

    private const val ROW_SIZE = 3

    fun getArrayList(list: List<TeachBookBean>): List<List<TeachBookBean>> {
        return list.chunked(ROW_SIZE)
    }
}
