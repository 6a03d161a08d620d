/**
 * Stand-in for the authorization (DELCO) host, for tests and the example: not the real service.
 * It serves loopback TCP in the frame2 framing with ACK/NAK, decodes the request's records,
 * approves new operations up to a floor limit, numbers and keeps the approved ones, and approves a
 * reversal, a preauthorization follow-up or a signature only for an operation it keeps.
 */
package stubs

import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.codes.TransactionType
import com.lanranex.module.paymentpos.core.message.field.base.record.FrameRequest
import com.lanranex.module.paymentpos.frame2.Crc16
import com.lanranex.module.paymentpos.frame2.FrameEncoder
import com.lanranex.module.paymentpos.util.readInt
import com.lanranex.module.paymentpos.util.toPaddedBytes
import com.lanranex.module.paymentpos.util.trimControlChars
import com.lanranex.module.paymentpos.util.readShort
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.concurrent.thread

/** An operation the host approved. */
class HostOperation(
    val number: String,
    val type: TransactionType,
    val amount: Long,
    val authorizationCode: String,
    var signature: String = ""
)

class HostStub(private val floorLimit: Long) {
    /** Approved operations by operation number. */
    val operations = LinkedHashMap<String, HostOperation>()
    private var lastNumber = 0
    private var server: ServerSocket? = null

    /** Serves 127.0.0.1:[port] (0 picks a free one) in a background thread; returns the port. */
    fun start(port: Int): Int {
        val socket = ServerSocket(port, 5, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "host-stub") {
            while (true) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                client.use {
                    runCatching { serve(it.getInputStream()) { bytes -> it.getOutputStream().write(bytes) } }
                }
            }
        }
        return socket.localPort
    }

    fun stop() {
        server?.close()
    }

    /** Request frame (NAK until valid), ACK, the client's ACK, then the answer until ACKed. */
    private fun serve(input: InputStream, write: (ByteArray) -> Unit) {
        var request: ByteArray
        do {
            request = readFrame(input) ?: return
            val valid = request.size > 8 && request[request.size - 3] == ETX &&
                Crc16.verify(request, 0, request.size - 2, request.copyOfRange(request.size - 2, request.size))
            write(byteArrayOf(if (valid) ACK else NAK))
        } while (!valid)
        if (input.read() != ACK.toInt()) return
        val answer = answer(blocks(request))
        repeat(4) {
            write(answer)
            if (input.read() == ACK.toInt()) return
        }
    }

    private fun readFrame(input: InputStream): ByteArray? {
        fun read(size: Int): ByteArray? {
            val bytes = input.readNBytes(size)
            return if (bytes.size == size) bytes else null
        }
        val header = read(5) ?: return null
        return header + (read(header.readInt(1) + 3) ?: return null)
    }

    /** The request's blocks by tag: 4-byte length, tag count, tags, then tag, code, length, value. */
    private fun blocks(frame: ByteArray): Map<Int, ByteArray> {
        val payload = LzwCodec.decompress(frame.copyOfRange(5, 5 + frame.readInt(1)))
        val count = payload.readInt(4)
        var index = 8 + count * 2
        val blocks = HashMap<Int, ByteArray>()
        repeat(count) {
            val tag = payload.readShort(index).toInt()
            val length = payload.readInt(index + 3)
            blocks[tag] = payload.copyOfRange(index + 7, index + 7 + length)
            index += 7 + length
        }
        return blocks
    }

    private fun text(block: ByteArray?, offset: Int, size: Int): String =
        block?.copyOfRange(offset, offset + size)?.decodeToString()?.trimControlChars() ?: ""

    /** Decides on the request and encodes the answer's blocks. */
    @Synchronized
    private fun answer(blocks: Map<Int, ByteArray>): ByteArray {
        val terminal = blocks[TERMINAL_RECORD]
        val transaction = blocks[TRANSACTION_RECORD]
        val amount = text(terminal, 92, 15).toLongOrNull() ?: 0
        val type = TransactionType.fromValue(transaction?.get(18)?.toInt() ?: 0)
        val original = operations[text(transaction, 5, 13)]
        val authorizationCode = text(blocks[EXTRA_RECORD], 19, 7)
        val signature = text(blocks[SIGNATURE_RECORD], 264, 1024)
        val (approved, reason) = when {
            signature.isNotEmpty() -> (original != null) to "OPERACION NO ENCONTRADA"
            type in FOLLOW_UPS -> {
                val known = original != null && (authorizationCode.isEmpty() || authorizationCode == original.authorizationCode) &&
                    (type == TransactionType.REVERSAL || original.type == TransactionType.PREAUTHORIZATION)
                known to "OPERACION NO ENCONTRADA"
            }
            else -> (amount <= floorLimit) to "DENEGADA"
        }
        val number: String
        var authorization = ""
        if (signature.isNotEmpty()) {
            number = original?.number ?: ""
            if (approved) original?.signature = signature
            authorization = original?.authorizationCode ?: ""
        } else {
            number = (++lastNumber).toString().padStart(12, '0')
            if (approved) {
                authorization = (100000 + lastNumber * 7919 % 900000).toString()
                val kept = if (type == TransactionType.PREAUTHORIZATION_SUBSTITUTION) TransactionType.PREAUTHORIZATION else type
                operations[number] = HostOperation(number, kept, amount, authorization)
                if (type in FOLLOW_UPS) operations.remove(original?.number)
            }
        }
        val now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
        val encoder = FrameEncoder()
        encoder.addBlock(Block(0x2A, 0x04, number.toPaddedBytes(14) + type.value.toByte() + (if (approved) 1 else 0).toByte() +
            (if (approved) "OPERACION ACEPTADA" else reason).toPaddedBytes(33)))
        encoder.addBlock(Block(0x4A, 0x02, now.toPaddedBytes(14) + (if (approved) "0000" else "0190").toPaddedBytes(4) + "".toPaddedBytes(2048)))
        encoder.addBlock(Block(0x1A, 0x04, authorization.toPaddedBytes(18) + lastNumber.toString().padStart(8, '0').toPaddedBytes(16) +
            "".toPaddedBytes(22) + now.substring(0, 8).toPaddedBytes(15) + now.substring(8).toPaddedBytes(15) + "".toPaddedBytes(6) +
            (if (approved) 1 else 0).toByte() + "".toPaddedBytes(5)))
        return encoder.encode()
    }


    /** An answer block written as it is. */
    private class Block(tag: Int, code: Int, private val value: ByteArray) : FrameRequest(tag.toShort(), code.toByte()) {
        override fun encode(): ByteArray = value
    }

    private companion object {
        const val ACK: Byte = 0x06
        const val NAK: Byte = 0x15
        const val ETX: Byte = 0x03
        const val TERMINAL_RECORD = 0xA1
        const val TRANSACTION_RECORD = 0xA2
        const val EXTRA_RECORD = 0xA9
        const val SIGNATURE_RECORD = 0xB7
        val FOLLOW_UPS = setOf(
            TransactionType.REVERSAL, TransactionType.PREAUTHORIZATION_CONFIRMATION,
            TransactionType.PREAUTHORIZATION_CANCELLATION, TransactionType.PREAUTHORIZATION_SUBSTITUTION
        )
    }
}

/** `--port N` (default 0, a free port) and `--floor-limit CENTS` (default 100000). */
fun main(args: Array<String>) {
    val values = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    val stub = HostStub(values["floor-limit"]?.toLong() ?: 100000)
    println("Authorization host stand-in listening on 127.0.0.1:${stub.start(values["port"]?.toInt() ?: 0)}")
    Thread.currentThread().join()
}
