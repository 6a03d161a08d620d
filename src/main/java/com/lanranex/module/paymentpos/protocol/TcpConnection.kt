/*
 * Carries the device link over a SocketClient opened to the TcpDevice host and port. Each status
 * change goes through the inherited setter, which logs it. isConnected needs both a Connected
 * status and a client reporting connected, so send and receive throw until connect succeeds.
 */
package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.codec.SocketClient
import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.errors.ConnectionState
import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.session.TcpDevice
import java.io.IOException

/** Communication through a TCPIP connection of a terminal with the PC. */
internal class TcpConnection(private val device: TcpDevice) : DeviceConnection() {
    /**
     * Stays null until the first connect, so isPortOpen reports false; each connect attempt made
     * while not connected replaces it with a new client.
     */
    private var client: SocketClient? = null
    private val ready = true

    override fun isReady() = ready
    override fun isPortOpen() = client?.isConnected ?: false

    override suspend fun connect(): Boolean {
        Logger.log(InternalLogLevel.Info, "Communicating through TCPIP connection")
        // If already connected
        if (isConnected) {
            Logger.log(InternalLogLevel.Info, "Already connected")
            return true
        }

        // Changes status
        status = ConnectionState.Connecting

        // Creates a client and connects to host and port
        client = SocketClient(device.host, device.port)
        // 5000 is handed to SocketClient.connect as its timeout argument.
        if (client!!.connect(5000)) {
            status = ConnectionState.Connected
            return true
        }

        // Deactivates the connection status
        status = ConnectionState.Disconnected
        Logger.log(InternalLogLevel.Error, "Unable to open a connection to ${device.name}")
        return false
    }

    override suspend fun disconnect(): Boolean {
        // Only a live link passes through Disconnecting; the status ends as Disconnected either
        // way, and the call always returns true.
        if (isConnected) {
            status = ConnectionState.Disconnecting
            client!!.disconnect()
        }
        status = ConnectionState.Disconnected
        return true
    }

    override suspend fun send(data: ByteArray): Boolean {
        if (!isConnected) throw Exception("Not connected")

        logSent(data)
        return client!!.send(data)
    }

    @Throws(IOException::class)
    override suspend fun receive(length: Int): ByteArray? {
        if (!isConnected) throw Exception("Not connected")

        // Checking isDataAvailable first makes receive return null when nothing is pending.
        if (client!!.isDataAvailable) {
            return client!!.receive(length)?.also { logReceived(it, it.size) }
        }
        return null
    }
}
