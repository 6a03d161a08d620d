package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * The bin is a string, so any leading zeros are kept.
 */
data class BinTable(
    val id: Int,
    val bin: String,
) {
    // Text form uses the table's numbered label
    override fun toString() = "Table06(id=$id, bin=$bin)"
}
