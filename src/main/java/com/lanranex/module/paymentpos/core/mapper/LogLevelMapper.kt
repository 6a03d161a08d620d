/*
 * Maps log levels in both directions by constant name. valueOf throws IllegalArgumentException if
 * a level exists in only one enum.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.LogLevel as PublicLogLevel

object LogLevelMapper {
    fun toPublic(internalLogLevel: InternalLogLevel): PublicLogLevel {
        return PublicLogLevel.valueOf(internalLogLevel.name)
    }

    fun toInternal(publicLogLevel: PublicLogLevel): InternalLogLevel {
        return InternalLogLevel.valueOf(publicLogLevel.name)
    }
}
