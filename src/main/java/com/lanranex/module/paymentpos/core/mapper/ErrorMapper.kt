/*
 * Exposes an internal error code as a public error, copying its code and message.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.errors.ErrorCode
import com.lanranex.module.paymentpos.Error as PublicError

object ErrorMapper {
    fun toPublic(internalError: ErrorCode): PublicError {
        return PublicError(internalError.code, internalError.message)
    }
}
