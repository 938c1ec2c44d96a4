/*
 * Pairs a consultation id with a count that is held as a string, not a number.
 */
package com.garrora.talrolix.northstar.model

data class RefreshData(
        val consultationId: Int,
        val count: String
)
