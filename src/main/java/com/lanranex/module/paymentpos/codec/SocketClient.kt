/*
 * Wraps a blocking TCP socket, reporting failures as false or null instead of throwing. send and
 * receive act only on the streams that a successful connect stores, and disconnect closes and
 * clears them. The functions are marked suspend but do blocking I/O on the caller's thread.
 */
package com.lanranex.module.paymentpos.codec

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class SocketClient(
    private val host: String,
    private val port: Int
) {
    private var socket: Socket? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null

    suspend fun connect(timeout: Int): Boolean {
        return runCatching {
            socket = Socket()
            socket?.connect(InetSocketAddress(host, port), timeout)
            input = socket?.getInputStream()
            output = socket?.getOutputStream()
            true
        }.getOrElse { false }
    }

    suspend fun disconnect() {
        runCatching {
            output?.close()
            input?.close()
            socket?.close()
        }
        output = null
        input = null
        socket = null
    }

    suspend fun send(data: ByteArray): Boolean {
        return runCatching {
            output?.write(data)
            true
        }.getOrElse { false }
    }

    suspend fun receive(size: Int): ByteArray? {
        return receive(size, 0)
    }

    /**
     * Sets SO_TIMEOUT, where 0 waits forever, and returns the bytes from a single read of up to
     * size. A timeout, error or end of stream gives null.
     */
    suspend fun receive(size: Int, timeout: Int): ByteArray? {
        socket?.soTimeout = timeout
        return input?.let {
            runCatching {
                val buffer = ByteArray(size)
                val bytesRead = it.read(buffer)
                buffer.copyOfRange(0, bytesRead)
            }.getOrNull()
        }
    }

    /**
     * True when no stream is open; otherwise whether available() is non-zero.
     */
    val isDataAvailable: Boolean
        get() = input?.available()?.let { it != 0 } ?: true

    val isConnected: Boolean
        get() = socket?.isConnected ?: false
}
