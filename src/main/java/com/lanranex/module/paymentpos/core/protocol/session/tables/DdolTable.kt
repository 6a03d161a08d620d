package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * Only toString is replaced; equals, hashCode and copy still use both fields.
 */
data class DdolTable(
    val id: Int,
    val ddol: String,
) {
    // Text form uses the table's numbered label
    override fun toString() = "Table03(id=$id, ddol=$ddol)"
}
