package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * Only toString is replaced; equals, hashCode and copy still use both fields.
 */
data class TdolTable(
    val id: Int,
    val tdol: String,
) {
    // Text form uses the table's numbered label
    override fun toString() = "Table02(id=$id, tdol=$tdol)"
}
