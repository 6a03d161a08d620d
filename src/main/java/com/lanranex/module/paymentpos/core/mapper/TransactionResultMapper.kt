/*
 * Converts transaction results in both directions between the internal form that sessions fill in
 * and the public form handed to callers. Enum fields cross over by constant name, either directly
 * or through the type, reading-type and currency mappers, and every other field is assigned
 * unchanged. Each call builds a new result object and fills it inside an also block, and the input
 * object is only read.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.TransactionReadingType
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.TransactionType
import com.lanranex.module.paymentpos.TransactionValidationMethod
import com.lanranex.module.paymentpos.errors.AuthorizationResult
import com.lanranex.module.paymentpos.errors.CardholderVerificationMethod
import com.lanranex.module.paymentpos.TransactionResult as PublicTransactionResult
import com.lanranex.module.paymentpos.errors.TransactionType as InternalTransactionType
import com.lanranex.module.paymentpos.session.InternalTransactionResult

object TransactionResultMapper {
    fun toPublic(transactionResult: InternalTransactionResult): PublicTransactionResult {
        return PublicTransactionResult().also {
            // Looked up by name with valueOf, which throws IllegalArgumentException if the public
            // enum lacks a constant with the same name, so the two enums have to keep matching
            // names.
            it.result = TransactionResultType.valueOf(transactionResult.result.name)
            // The type goes through the same name-matching mapper as signature requests rather
            // than a separate conversion.
            it.type = TransactionRequestSignatureTypeMapper.toPublic(transactionResult.type)
            it.readingType = TransactionReadingTypeMapper.toPublic(transactionResult.readingType)
            // A missing validation method stays null here instead of getting a default, unlike
            // result and type in toInternal.
            it.validationMethod = transactionResult.validationMethod?.let { method -> TransactionValidationMethod.valueOf(method.name) }
            it.visaContactless = transactionResult.visaContactless
            it.commerceName = transactionResult.commerceName
            it.commerceAddress = transactionResult.commerceAddress
            it.commerceTown = transactionResult.commerceTown
            it.commerceProvince = transactionResult.commerceProvince
            it.commerceNumber = transactionResult.commerceNumber
            it.serialNumber = transactionResult.serialNumber
            it.datetime = transactionResult.datetime
            it.cardCardholderName = transactionResult.cardCardholderName
            it.cardPAN = transactionResult.cardPAN
            it.cardSequenceNumber = transactionResult.cardSequenceNumber
            it.cardAID = transactionResult.cardAID
            it.cardAIDLabel = transactionResult.cardAIDLabel
            it.transactionNumber = transactionResult.transactionNumber
            it.amount = transactionResult.amount
            // Currency is optional, and only a present value is passed to CurrencyMapper.
            it.currency = transactionResult.currency?.let { currency -> CurrencyMapper.toPublic(currency) }
            it.bankName = transactionResult.bankName
            it.responseCode = transactionResult.responseCode
            it.authorizationCode = transactionResult.authorizationCode
            it.operationNumber = transactionResult.operationNumber
            it.reference = transactionResult.reference
            it.deniedCode = transactionResult.deniedCode
            it.deniedDescription = transactionResult.deniedDescription
        }
    }

    /**
     * Reverse of toPublic for a result supplied from outside the library; nulls in the result,
     * type and reading-type fields are replaced by defaults before the name lookup.
     */
    fun toInternal(transactionResult: PublicTransactionResult): InternalTransactionResult {
        return InternalTransactionResult().also {
            // A null result becomes DENIED, so a public result with no outcome that is converted
            // here and back through toPublic comes out as DENIED, not null.
            it.result = AuthorizationResult.valueOf((transactionResult.result ?: TransactionResultType.DENIED).name)
            // A null type defaults to SALE before its name is matched to the internal enum.
            it.type = InternalTransactionType.valueOf((transactionResult.type ?: TransactionType.SALE).name)
            // A null reading type is passed on to the mapper as NONE.
            it.readingType = TransactionReadingTypeMapper.toInternal(transactionResult.readingType ?: TransactionReadingType.NONE)
            // As in toPublic, a null validation method stays null, and a present one must have a
            // CardholderVerificationMethod constant of the same name.
            it.validationMethod = transactionResult.validationMethod?.let { method -> CardholderVerificationMethod.valueOf(method.name) }
            it.visaContactless = transactionResult.visaContactless
            it.commerceName = transactionResult.commerceName
            it.commerceAddress = transactionResult.commerceAddress
            it.commerceTown = transactionResult.commerceTown
            it.commerceProvince = transactionResult.commerceProvince
            it.commerceNumber = transactionResult.commerceNumber
            it.serialNumber = transactionResult.serialNumber
            it.datetime = transactionResult.datetime
            it.cardCardholderName = transactionResult.cardCardholderName
            it.cardPAN = transactionResult.cardPAN
            it.cardSequenceNumber = transactionResult.cardSequenceNumber
            it.cardAID = transactionResult.cardAID
            it.cardAIDLabel = transactionResult.cardAIDLabel
            it.transactionNumber = transactionResult.transactionNumber
            it.amount = transactionResult.amount
            it.currency = transactionResult.currency?.let { currency -> CurrencyMapper.toInternal(currency) }
            it.bankName = transactionResult.bankName
            it.responseCode = transactionResult.responseCode
            it.authorizationCode = transactionResult.authorizationCode
            it.operationNumber = transactionResult.operationNumber
            it.reference = transactionResult.reference
            it.deniedCode = transactionResult.deniedCode
            it.deniedDescription = transactionResult.deniedDescription
        }
    }
}
