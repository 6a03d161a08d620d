/*
 * Holds a currency's alpha and numeric codes, symbol and number of decimal places, and turns an
 * integer amount of minor units into a decimal string, optionally followed by the alpha code.
 */
package com.lanranex.module.paymentpos

import kotlinx.serialization.Serializable

@Serializable
data class Currency(
    val alpha: String,
    val code: Int,
    val symbol: String,
    val fractionDigits: Int,
    val description: String
) {
    fun getFormattedAmount(amount: Long): String = getFormattedAmount(amount, true)

    fun getFormattedAmount(amount: Long, appendCurrencyAlpha: Boolean): String {
        var result = amount.toString()
        // Left-pad with zeros so there is at least one integer digit before the decimal point
        while (result.length < fractionDigits + 1) {
            result = "0$result"
        }
        // The last fractionDigits characters become the decimal part: amount 5 with 2 digits is
        // padded to "005" and becomes "0.05". With 0 digits, no point is inserted.
        if (fractionDigits > 0) result = "${result.substring(0, result.length - fractionDigits)}.${result.substring(result.length - fractionDigits)}"
        if (appendCurrencyAlpha) result = "$result $alpha"
        return result
    }

}
