/*
 * Immutable record that pairs an id with a single udolDefault string.
 */
package com.lanranex.module.paymentpos.emv.parameters.tables.data

data class Table11(
    val id: Int,
    val udolDefault: String
)
