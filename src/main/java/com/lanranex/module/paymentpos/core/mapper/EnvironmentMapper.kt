/*
 * Translates environments in both directions by matching constant names. A constant that exists on
 * only one side makes valueOf throw IllegalArgumentException when it is converted.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.Environment as PublicEnvironment
import com.lanranex.module.paymentpos.errors.ServerEnvironment as InternalEnvironment

object EnvironmentMapper {
    fun toPublic(internalEnvironment: InternalEnvironment): PublicEnvironment {
        return PublicEnvironment.valueOf(internalEnvironment.name)
    }

    fun toInternal(publicEnvironment: PublicEnvironment): InternalEnvironment {
        return InternalEnvironment.valueOf(publicEnvironment.name)
    }
}
