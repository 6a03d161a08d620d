package com.lanranex.module.paymentpos.session

/**
 * The library's own view of a payment device. The serial number is unknown until the terminal's
 * device information is read.
 */
abstract class InternalDevice(val name: String) {
    internal var serialNumber: String? = null

    fun serialNumber(): String? = serialNumber
}

/** A terminal on a serial port. */
class SerialDevice(name: String, val portName: String) : InternalDevice(name)

/** A terminal reached over TCP/IP. */
class TcpDevice(name: String, val host: String, val port: Int) : InternalDevice(name)
