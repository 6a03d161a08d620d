/*
 * Builds public signature information from internal transaction request data, in one direction
 * only. The type and reading type are converted by their own mappers, and the currency goes
 * through CurrencyMapper. Every other field is assigned unchanged onto a freshly created public
 * object.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.TransactionRequestSignatureInformation as PublicTransactionRequestSignatureInformation
import com.lanranex.module.paymentpos.core.session.TransactionRequestData as InternalTransactionRequestSignatureInformation

object TransactionRequestSignatureInformationMapper {
    fun toPublic(transactionRequestSignatureInformation: InternalTransactionRequestSignatureInformation): PublicTransactionRequestSignatureInformation {
        return PublicTransactionRequestSignatureInformation().also {
            it.type = TransactionRequestSignatureTypeMapper.toPublic(transactionRequestSignatureInformation.type)
            // TransactionReadingTypeMapper matches by constant name, so a reading type missing
            // from the public enum makes this whole mapping throw.
            it.readingType = TransactionReadingTypeMapper.toPublic(transactionRequestSignatureInformation.readingType)
            // From here on, values are assigned directly, nulls included, with no validation or
            // formatting of card, commerce or amount data.
            it.visaContactless = transactionRequestSignatureInformation.visaContactless
            it.commerceName = transactionRequestSignatureInformation.commerceName
            it.commerceAddress = transactionRequestSignatureInformation.commerceAddress
            it.commerceTown = transactionRequestSignatureInformation.commerceTown
            it.commerceProvince = transactionRequestSignatureInformation.commerceProvince
            it.commerceNumber = transactionRequestSignatureInformation.commerceNumber
            it.serialNumber = transactionRequestSignatureInformation.serialNumber
            it.datetime = transactionRequestSignatureInformation.datetime
            it.cardCardholderName = transactionRequestSignatureInformation.cardCardholderName
            it.cardPAN = transactionRequestSignatureInformation.cardPAN
            it.cardSequenceNumber = transactionRequestSignatureInformation.cardSequenceNumber
            it.cardAID = transactionRequestSignatureInformation.cardAID
            it.cardAIDLabel = transactionRequestSignatureInformation.cardAIDLabel
            it.transactionNumber = transactionRequestSignatureInformation.transactionNumber
            it.amount = transactionRequestSignatureInformation.amount
            // The currency is optional: null stays null. Otherwise CurrencyMapper carries over its
            // alpha, code, symbol, fraction digits and description.
            it.currency = transactionRequestSignatureInformation.currency?.let { currency -> CurrencyMapper.toPublic(currency) }
            it.bankName = transactionRequestSignatureInformation.bankName
            it.authorizationCode = transactionRequestSignatureInformation.authorizationCode
            it.operationNumber = transactionRequestSignatureInformation.operationNumber
            it.reference = transactionRequestSignatureInformation.reference
        }
    }
}
