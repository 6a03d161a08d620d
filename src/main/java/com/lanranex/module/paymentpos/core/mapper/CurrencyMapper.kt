/*
 * Converts currencies between the internal and public models; toInternal keeps only the public
 * code and resolves the internal currency from it.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.core.errors.InternalCurrency
import com.lanranex.module.paymentpos.Currency as PublicCurrency

object CurrencyMapper {
    fun toPublic(internalCurrency: InternalCurrency): PublicCurrency {
        // Arguments are positional, so their order must match the public constructor's parameter
        // order.
        return PublicCurrency(
            internalCurrency.alpha,
            internalCurrency.code,
            internalCurrency.symbol,
            internalCurrency.fractionDigits,
            internalCurrency.description)
    }

    fun toInternal(publicCurrency: PublicCurrency): InternalCurrency {
        return InternalCurrency.fromCode(publicCurrency.code)
    }
}
