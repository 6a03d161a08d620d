/*
 * Network device reached by IP address and port. The secondary constructor names it "address:port"
 * through the private helper.
 */
package com.lanranex.module.paymentpos

class DeviceTcpip(name: String, val ipAddress: String, val port: Int) :
        Device(name, DeviceType.TCPIP) {

    constructor(ipAddress: String, port: Int) : this(generateDeviceName(ipAddress, port), ipAddress, port)


    private companion object {

        private fun generateDeviceName(ipAddress: String, port: Int) = "$ipAddress:$port"
    }
}
