/*
 * Immutable record of an id and four values kept as unparsed strings.
 */
package com.lanranex.module.paymentpos.emv.parameters.tables.data

data class Table09(
    val id: Int,
    val terminalLimit: String,
    val onlineLimit: String,
    val cardholderVerificationLimit: String,
    val deviceFormat: String
)
