/*
 * Treats device information as usable only when both its key data and its software version are
 * non-empty.
 */
package com.lanranex.module.paymentpos.block

import com.lanranex.module.paymentpos.frame.message.DeviceInfoMessage

internal object BlockValidator {
    fun hasData(blockIncomingGetDeviceInformation: DeviceInfoMessage): Boolean {
        return blockIncomingGetDeviceInformation.keyData.isNotEmpty() &&
            blockIncomingGetDeviceInformation.softwareVersion.isNotEmpty()
    }
}
