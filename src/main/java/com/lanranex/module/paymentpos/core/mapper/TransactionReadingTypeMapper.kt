/*
 * Converts card reading types between the public and internal enums by constant name. Both enums
 * must keep the same set of names, because valueOf throws IllegalArgumentException for any name
 * missing from the target enum.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.TransactionReadingType as PublicTransactionReadingType
import com.lanranex.module.paymentpos.errors.CardReadingMethod as InternalTransactionReadingType

object TransactionReadingTypeMapper {
    fun toPublic(internalTransactionReadingType: InternalTransactionReadingType): PublicTransactionReadingType {
        return PublicTransactionReadingType.valueOf(internalTransactionReadingType.name)
    }

    fun toInternal(publicTransactionReadingType: PublicTransactionReadingType): InternalTransactionReadingType {
        return InternalTransactionReadingType.valueOf(publicTransactionReadingType.name)
    }
}
