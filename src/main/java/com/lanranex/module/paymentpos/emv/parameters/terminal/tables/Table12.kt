/*
 * Immutable record pairing an id with three limit strings and program and application identifiers.
 */
package com.lanranex.module.paymentpos.emv.parameters.terminal.tables

data class Table12(
    val id: Int,
    val terminalLimit: String,
    val onlineLimit: String,
    val cardholderVerificationLimit: String,
    val programIdentifier: String,
    val applicationIdentifier: String
)
