package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.session.SerialDevice
import com.lanranex.module.paymentpos.session.TcpDevice

/**
 * Creates a DeviceConnection object based on the type of device.
 */
object ConnectionFactory {
    // Creates a DeviceConnection for the given device
    fun create(device: InternalDevice) = when (device) {
        is SerialDevice -> {SerialConnection(device)}
        is TcpDevice -> {TcpConnection(device)}
        else -> {throw UnsupportedOperationException()}
    }
}
