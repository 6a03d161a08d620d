package com.lanranex.module.paymentpos

import kotlinx.datetime.LocalDateTime

/**
 * Result of a transaction: what its tickets print and what the transaction lists carry. Members
 * that the terminal, the host or the list did not give stay null.
 */
class TransactionResult {
    var result: TransactionResultType? = null
    var type: TransactionType? = null
    var readingType: TransactionReadingType? = null
    var validationMethod: TransactionValidationMethod? = null
    var visaContactless: Boolean = false
    var commerceName: String? = null
    var commerceAddress: String? = null
    var commerceTown: String? = null
    var commerceProvince: String? = null
    var commerceNumber: String? = null
    var serialNumber: String? = null
    var datetime: LocalDateTime? = null
    var cardCardholderName: String? = null
    var cardPAN: String? = null
    var cardSequenceNumber: String? = null
    var cardAID: String? = null
    var cardAIDLabel: String? = null
    var transactionNumber: String? = null
    var amount: Long? = null
    var currency: Currency? = null
    var bankName: String? = null
    var responseCode: String? = null
    var authorizationCode: String? = null
    var operationNumber: String? = null
    var reference: String? = null
    var deniedCode: String? = null
    var deniedDescription: String? = null
}
