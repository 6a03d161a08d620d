package com.lanranex.module.paymentpos.core.errors

enum class InternalCurrency(
    val alpha: String,
    val code: Int,
    val symbol: String,
    val fractionDigits: Int,
    val description: String
) {
    EUR("EUR", 978, "€", 2, "Euro"),
    GBP("GBP", 826, "£", 2, "Pound sterling"),
    USD("USD", 840, "$", 2, "US dollar");

    companion object {
        /**
         * ISO 4217 numeric code; any code not listed maps to EUR.
         */
        fun fromCode(code: Int): InternalCurrency = entries.associateBy { it.code }[code] ?: EUR
    }
}
