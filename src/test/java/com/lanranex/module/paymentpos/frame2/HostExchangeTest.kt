/*
 * Runs HostExchange against local sockets and checks which ErrorCode its state holds after
 * exchange returns false. exchangeWith puts the host address and port into the shared
 * ParameterStore before creating the exchange. Each test makes the far side fail at a different
 * step: no listener, a listener that drops every connection, or one that acknowledges the request
 * and answers with a frame too short to parse.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.core.message.field.base.record.FrameRequest
import com.lanranex.module.paymentpos.errors.ErrorCode
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** HostExchange gives up after three passes, or at an exception, and names the step that failed. */
class HostExchangeTest {

    /**
     * ParameterStore is shared by all tests, so the host address and port are cleared after each
     * one.
     */
    @AfterEach
    fun clear() = ParameterStore.clear()

    private fun exchangeWith(port: Int): HostExchange {
        ParameterStore.setParameter("DELCO_HOST_IP_1", "127.0.0.1")
        ParameterStore.setParameter("DELCO_HOST_PORT", port.toString())
        val exchange = HostExchange()
        assertFalse(runBlocking { exchange.exchange() })
        return exchange
    }

    @Test
    fun hostDownIsAConnectionFailure() {
        // Binding port 0 picks a free port, which is closed again before use, so connecting to it
        // is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(ErrorCode.HOST_PROTOCOL_CONNECTING_TO_HOST, exchangeWith(closedPort).state)
    }

    @Test
    fun hostThatNeverAcknowledgesIsTriedThreeTimes() {
        val connections = AtomicInteger()
        val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                // accept throws once the server is closed at the end of the test, which ends the
                // loop.
                val client = runCatching { server.accept() }.getOrNull() ?: break
                connections.incrementAndGet()
                client.close()
            }
        }
        server.use { assertEquals(ErrorCode.HOST_PROTOCOL_SENDING_INPUT_FRAME, exchangeWith(it.localPort).state) }
        // Three connections are accepted, one per pass, before the exchange gives up.
        assertEquals(3, connections.get())
    }

    @Test
    fun answerThatCannotBeReadIsAParsingFailure() {
        // A block whose encode gives only 10 zero bytes; FrameEncoder wraps it into the answer.
        val shortBlock = object : FrameRequest(0x1A, 0x04) { override fun encode() = ByteArray(10) }
        val answer = FrameEncoder().apply { addBlock(shortBlock) }.encode()
        val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            server.accept().use { client ->
                val input = DataInputStream(client.getInputStream())
                // Skips the request frame: 1 start byte, then the 4-byte length read as an int,
                // then the length plus 3 more bytes.
                input.skipNBytes(1)
                input.skipNBytes(input.readInt() + 3L)
                // 0x06 acknowledges the request. Each read then blocks for one byte from the
                // exchange or for end of stream, so the answer goes out after the first read and
                // the socket stays open until the second.
                client.getOutputStream().write(byteArrayOf(0x06))
                input.read()
                client.getOutputStream().write(answer)
                input.read()
            }
        }
        server.use { assertEquals(ErrorCode.HOST_PROTOCOL_PARSING_OUTPUT_DATA, exchangeWith(it.localPort).state) }
    }
}
