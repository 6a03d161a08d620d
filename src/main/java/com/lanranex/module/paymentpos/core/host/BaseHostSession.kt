package com.lanranex.module.paymentpos.core.host

import com.lanranex.module.paymentpos.codec.SocketClient
import com.lanranex.module.paymentpos.command.ControlCode
import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.device.session.Limits
import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.util.readInt
import com.lanranex.module.paymentpos.util.toHex

/**
 * A TCP session with the authorization hosts: the first of [hosts] that accepts the connection
 * serves the exchange.
 */
abstract class BaseHostSession {
    protected val hosts = ArrayList<HostAddress>()
    private var client: SocketClient? = null

    /** Fills [hosts] from the settings. */
    abstract fun loadHosts()

    /** Runs the whole request and response exchange; true when a response was received. */
    abstract suspend fun exchange(): Boolean

    protected suspend fun connect(): Boolean {
        if (hosts.isEmpty()) loadHosts()
        for (host in hosts) {
            val candidate = SocketClient(host.host, host.port)
            if (candidate.connect(CONNECT_TIMEOUT)) {
                Logger.log(InternalLogLevel.Info, "Connected to host ${host.host}:${host.port}")
                client = candidate
                return true
            }
            Logger.log(InternalLogLevel.Warning, "Unable to connect to host ${host.host}:${host.port}")
        }
        return false
    }

    protected suspend fun send(data: ByteArray): Boolean {
        Logger.log(InternalLogLevel.Verbose, "HOST => [${data.size}] ${data.toHex()}")
        return client?.send(data) ?: false
    }

    /**
     * Reads one control byte or one whole frame: STX, a four-byte length, that many bytes, ETX and
     * a two-byte checksum. Null when nothing complete arrives in time.
     */
    protected suspend fun receiveRaw(): ByteArray? {
        val first = read(1) ?: return null
        if (first[0] != ControlCode.STX.value) return first
        val header = read(4) ?: return null
        val rest = read(header.readInt(0) + 3) ?: return null
        val frame = first + header + rest
        Logger.log(InternalLogLevel.Verbose, "HOST <= [${frame.size}] ${frame.toHex()}")
        return frame
    }

    private suspend fun read(size: Int): ByteArray? {
        if (size < 0) return null
        var data = byteArrayOf()
        while (data.size < size) {
            data += client?.receive(size - data.size, Limits.TIMEOUT_SECONDS * 1000) ?: return null
        }
        return data
    }

    protected suspend fun disconnect() {
        client?.disconnect()
        client = null
    }

    private companion object {
        const val CONNECT_TIMEOUT = 5000
    }
}
