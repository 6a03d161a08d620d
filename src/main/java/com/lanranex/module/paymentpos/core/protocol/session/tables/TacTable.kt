package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * The three TAC values are held as strings, exactly as given.
 */
data class TacTable(
    val id: Int,
    val tacDenied: String,
    val tacOnline: String,
    val tacDefault: String,
) {
    // Text form uses the table's numbered label
    override fun toString() =
        "Table05(id=$id, tacDenied=$tacDenied, tacOnline=$tacOnline, tacDefault=$tacDefault)"
}
