/*
 * Turns an internal transaction type into the public one by constant name; valueOf throws
 * IllegalArgumentException when no public constant matches.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.TransactionType as PublicTransactionType
import com.lanranex.module.paymentpos.errors.TransactionType as InternalTransactionType

object TransactionRequestSignatureTypeMapper {
    fun toPublic(internalTransactionType: InternalTransactionType): PublicTransactionType {
        return PublicTransactionType.valueOf(internalTransactionType.name)
    }
}
