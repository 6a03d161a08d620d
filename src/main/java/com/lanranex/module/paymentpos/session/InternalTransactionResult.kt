/*
 * Holds a transaction's outcome as public vars that are filled as each piece becomes known: card,
 * commerce, amount and authorization data, all null until set.
 */
package com.lanranex.module.paymentpos.session

import com.lanranex.module.paymentpos.core.errors.InternalCurrency
import com.lanranex.module.paymentpos.errors.AuthorizationResult
import com.lanranex.module.paymentpos.errors.CardReadingMethod
import com.lanranex.module.paymentpos.errors.CardholderVerificationMethod
import com.lanranex.module.paymentpos.errors.TransactionType
import kotlinx.datetime.LocalDateTime

/**
 * Internal result of a transaction, filled step by step while it runs, or from a list item.
 */
class InternalTransactionResult {
    /**
     * Until they are set, result, type and readingType read as a denied sale with no card reading,
     * so an unfilled result never looks accepted.
     */
    var result: AuthorizationResult = AuthorizationResult.DENIED
    var type: TransactionType = TransactionType.SALE
    var readingType: CardReadingMethod = CardReadingMethod.NONE
    /**
     * Null until the cardholder verification method is known.
     */
    var validationMethod: CardholderVerificationMethod? = null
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
    var currency: InternalCurrency? = null
    var bankName: String? = null
    var responseCode: String? = null
    var authorizationCode: String? = null
    var operationNumber: String? = null
    var reference: String? = null
    /**
     * deniedCode and deniedDescription stay null unless set, even on a DENIED result.
     */
    var deniedCode: String? = null
    var deniedDescription: String? = null
}
