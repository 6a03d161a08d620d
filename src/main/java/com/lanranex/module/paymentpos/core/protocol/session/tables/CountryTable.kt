/*
 * Immutable record for one country row of the session tables. It holds country and currency codes
 * plus terminal type, capability and category values, all kept as unparsed strings, and toString
 * prints it under the Table04 label.
 */
package com.lanranex.module.paymentpos.core.protocol.session.tables

/**
 * binLength is stored as a String, so any numeric use has to parse it first.
 */
data class CountryTable(
    val id: Int,
    val countryCode: String,
    val currencyCode: String,
    val terminalType: String,
    val terminalCapabilities: String,
    val additionalCapabilities: String,
    val commerceCategoryCode: String,
    val transactionCategory: String,
    val binLength: String,
) {
    // Text form uses the table's numbered label
    override fun toString() =
        "Table04(id=$id, countryCode=$countryCode, currencyCode=$currencyCode, terminalType=$terminalType, " +
            "terminalCapabilities=$terminalCapabilities, additionalCapabilities=$additionalCapabilities, " +
            "commerceCategoryCode=$commerceCategoryCode, transactionCategory=$transactionCategory, " +
            "binLength=$binLength)"
}
