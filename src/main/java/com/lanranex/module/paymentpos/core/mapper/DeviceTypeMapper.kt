/*
 * Maps device types between the public and internal enums by constant name. Both enums must
 * declare the same names, since valueOf throws IllegalArgumentException for a name the target
 * lacks.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.DeviceType as PublicDeviceType
import com.lanranex.module.paymentpos.errors.ConnectionType as InternalDeviceType

object DeviceTypeMapper {
    fun toPublic(internalDeviceType: InternalDeviceType): PublicDeviceType {
        return PublicDeviceType.valueOf(internalDeviceType.name)
    }

    fun toInternal(publicDeviceType: PublicDeviceType): InternalDeviceType {
        return InternalDeviceType.valueOf(publicDeviceType.name)
    }
}
