/*
 * Immutable record of an id with rid, index, key and exponent strings.
 */
package com.lanranex.module.paymentpos.emv.parameters.terminal.tables

data class TablePK(
    val id: Int,
    val rid: String,
    val index: String,
    val key: String,
    val exponent: String
)
