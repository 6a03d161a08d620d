/*
 * Holds one payment-terminal transaction as an immutable, serializable record with merchant, card,
 * currency, authorization and denial details. Properties use Kotlin camelCase names, and the
 * SerialName annotations map them to snake_case keys in the serialized form. Properties without an
 * annotation keep their own name as the key.
 */
package com.lanranex.module.paymentpos.transactionslist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-nullable and has no default, so decoding fails if any key is absent or
 * null. The amount is kept as text. currencyDecimals is the only Int property, so a non-numeric
 * value for it also fails decoding.
 */
@Serializable
data class TransactionsListItem(
    val hash: String,
    val result: String,
    val type: String,
    @SerialName("reading_type")
    val readingType: String,
    @SerialName("merchant_code")
    val merchantCode: String,
    @SerialName("commerce_name")
    val commerceName: String,
    @SerialName("commerce_address")
    val commerceAddress: String,
    @SerialName("commerce_town")
    val commerceTown: String,
    @SerialName("commerce_province")
    val commerceProvince: String,
    @SerialName("commerce_number")
    val commerceNumber: String,
    @SerialName("serial_number")
    val serialNumber: String,
    val datetime: String,
    @SerialName("card_pan")
    val cardPan: String,
    @SerialName("card_sequence_number")
    val cardSequenceNumber: String,
    @SerialName("card_aid")
    val cardAid: String,
    @SerialName("card_aid_label")
    val cardAidLabel: String,
    @SerialName("transaction_number")
    val transactionNumber: String,
    @SerialName("terminal_type")
    val terminalType: String,
    @SerialName("pin_online")
    val pinOnline: String,
    val amount: String,
    @SerialName("currency_code")
    val currencyCode: String,
    @SerialName("currency_label")
    val currencyLabel: String,
    @SerialName("currency_decimals")
    val currencyDecimals: Int,
    @SerialName("bank_name")
    val bankName: String,
    @SerialName("arc_code")
    val arcCode: String,
    @SerialName("authorization_code")
    val authorizationCode: String,
    @SerialName("operation_number")
    val operationNumber: String,
    val cvmr: String,
    val reference: String,
    @SerialName("denied_code")
    val deniedCode: String,
    @SerialName("denied_description")
    val deniedDescription: String
)
