/*
 * Serial device; the one-argument constructor uses the port as its name.
 */
package com.lanranex.module.paymentpos

class DeviceSerial(name: String, val commPort: String) : Device(name, DeviceType.SERIAL) {

    constructor(commPort: String) : this(commPort, commPort)
}
