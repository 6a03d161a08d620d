package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.errors.DeviceChangePolicy
import com.lanranex.module.paymentpos.errors.ProtocolSetting

/** Collects the policy of whether or not a device can be changed. */
open class DeviceChangeSettings protected constructor(map: HashMap<String, String>?) : ParameterMap(map) {
    /** Current device change policy. */
    var deviceChangePolicy: DeviceChangePolicy = getEnumParameter(ProtocolSetting.DEVICE_CHANGE_VALIDATION_TYPE, DeviceChangePolicy.NOT_ALLOW_DEVICE_CHANGE)

    /** True if this policy prohibits the device change, false otherwise. */
    val isDeviceChangeNotAllowed get() = deviceChangePolicy == DeviceChangePolicy.NOT_ALLOW_DEVICE_CHANGE
}
