/*
 * Turns a public device into an internal one by its runtime type. TCP/IP devices keep their name,
 * IP address and port, and serial devices keep their name and comm port. Callers must handle the
 * null returned for any other device type.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.DeviceSerial
import com.lanranex.module.paymentpos.DeviceTcpip
import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.session.SerialDevice
import com.lanranex.module.paymentpos.session.TcpDevice
import com.lanranex.module.paymentpos.Device as PublicDevice

object DeviceMapper {
    // Devices of any other kind have no internal counterpart
    fun toInternal(publicDevice: PublicDevice): InternalDevice? = when (publicDevice) {
        is DeviceTcpip -> TcpDevice(publicDevice.name, publicDevice.ipAddress, publicDevice.port)
        is DeviceSerial -> SerialDevice(publicDevice.name, publicDevice.commPort)
        else -> null
    }
}
