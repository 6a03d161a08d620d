/*
 * Immutable record that pairs an integer id with four values, all stored as strings.
 */
package com.lanranex.module.paymentpos.emv.parameters.tables.data

data class Table07(
    val id: Int,
    val terminalLimit: String,
    val randomLimit: String,
    val randomPercentage: String,
    val randomMaximum: String
)
