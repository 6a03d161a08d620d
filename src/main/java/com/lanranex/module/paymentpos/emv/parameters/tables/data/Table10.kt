/*
 * Immutable record of an id and nine terminal settings as strings, with no parsing or format
 * checks here.
 */
package com.lanranex.module.paymentpos.emv.parameters.tables.data

/**
 * Use copy() to change one setting and keep the rest.
 */
data class Table10(
    val id: Int,
    val terminalType: String,
    val terminalCapabilities: String,
    val additionalCapabilities: String,
    val commerceCategoryCode: String,
    val terminalQualifiers: String,
    val terminalCapabilitiesWithoutCardholderVerification: String,
    val additionalParameters: String,
    val expresspayCapabilities: String,
    val supportedFunctionalities: String
)
