/**
 * Stand-in for the payment terminal, for tests and the example: not a real device. It serves one
 * connection at a time on a loopback TCP port, or on a serial line given as one end of a socat pty
 * pair, answers the device information and runs the terminal's side of a transaction with the card
 * its options describe.
 */
package stubs

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.device.session.Crc16
import com.lanranex.module.paymentpos.device.session.Frame
import com.lanranex.module.paymentpos.device.session.Limits
import com.lanranex.module.paymentpos.softwareupdate.FramedMessage
import com.lanranex.module.paymentpos.util.readInt
import com.lanranex.module.paymentpos.util.toPaddedBytes
import com.lanranex.module.paymentpos.version.ControlCode
import com.lanranex.module.paymentpos.version.ControlSequence
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import com.lanranex.module.paymentpos.frame.Crc16 as InfoCrc16
import com.lanranex.module.paymentpos.frame.Frame as InfoFrame

/**
 * What the terminal is and which card it reads. [entry] is CHIP, MAGSTRIPE, CONTACTLESS, NFC or
 * MANUAL; [cvm] a CardholderVerificationMethod name; [cardError], when set, is INVALID_CARD or
 * CANCELLED and makes every card read fail; the first [garble] device information replies go out
 * with a broken checksum.
 */
class TerminalOptions(
    var serialNumber: String = "PP000001",
    var softwareVersion: String = "0104",
    var model: String = "PP-STAND-IN",
    var entry: String = "CHIP",
    var pan: String = "************0119",
    var cardholder: String = "CARDHOLDER/TEST",
    var aid: String = "A0000000031010",
    var aidLabel: String = "VISA CREDITO",
    var cvm: String = "WITH_PIN_SIGNATURE_NOT_NECESSARY",
    var cardError: String? = null,
    var garble: Int = 0
)

class TerminalStub(private val options: TerminalOptions) {
    private var server: ServerSocket? = null
    @Volatile
    private var running = true

    /** Serves TCP on 127.0.0.1:[port] (0 picks a free one) in a background thread; returns the port. */
    fun startTcp(port: Int): Int {
        val socket = ServerSocket(port, 1, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "terminal-stub") {
            while (running) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                client.use { runCatching { Session(it.getInputStream(), it.getOutputStream()).run() } }
            }
        }
        return socket.localPort
    }

    /** Serves the serial line at [path], one end of a socat pty pair, in a background thread. */
    fun startSerial(path: String) {
        thread(isDaemon = true, name = "terminal-stub-serial") {
            FileInputStream(File(path)).use { input ->
                FileOutputStream(File(path)).use { output -> runCatching { Session(input, output).run() } }
            }
        }
    }

    fun stop() {
        running = false
        server?.close()
    }

    /** One connection: reads commands and frames until the line closes. */
    private inner class Session(private val input: InputStream, private val output: OutputStream) {
        private var garbled = 0
        private var message = byteArrayOf()
        private var code = ""

        fun run() {
            while (true) {
                when (val first = read()) {
                    ControlCode.STX.value -> deviceInformation()
                    ControlCode.DLE.value -> if (read() == ControlCode.STX.value) frame()
                    else -> if (first == null) return
                }
            }
        }

        private fun read(): Byte? = input.read().let { if (it < 0) null else it.toByte() }

        private fun read(size: Int): ByteArray = ByteArray(size) { read() ?: throw IllegalStateException("line closed") }

        private fun write(bytes: ByteArray) {
            output.write(bytes)
            output.flush()
        }

        /** A device information command: acknowledge it, answer, and resend while NAKed. */
        private fun deviceInformation() {
            val header = byteArrayOf(ControlCode.STX.value) + read(4)
            val command = header + read(header.readInt(1) + 3)
            if (!InfoCrc16.verify(command, 0, command.size - 2, command.copyOfRange(command.size - 2, command.size))) {
                write(byteArrayOf(NAK))
                return
            }
            write(byteArrayOf(ACK))
            val reply = InfoFrame(CommandType.GET_DEVICE_INFORMATION, deviceInformationData()).serialize()
            repeat(Limits.RETRIES) {
                val sent = reply.copyOf()
                if (garbled < options.garble) {
                    garbled++
                    sent[sent.size - 1] = (sent[sent.size - 1].toInt() xor 0xFF).toByte()
                }
                write(sent)
                if (read() == ACK) return
            }
        }

        /** 1 result byte, then serial number, name, versions, terminal id, keys, signature, date. */
        private fun deviceInformationData(): ByteArray =
            byteArrayOf(1) + options.serialNumber.toPaddedBytes(16) + options.model.toPaddedBytes(25) + "001".toPaddedBytes(3) +
                options.softwareVersion.toPaddedBytes(4) + "BOOT0001".toPaddedBytes(8) + "TERM0000001".toPaddedBytes(11) +
                ByteArray(3072) { (it % 251).toByte() } + "".toPaddedBytes(32) + "01122026".toPaddedBytes(9)


        /** One transaction frame: verify, acknowledge, and handle the message once it is whole. */
        private fun frame() {
            var bytes = ControlSequence.FRAME_START.value
            while (true) {
                val byte = read(1)
                bytes += byte
                if (byte[0] == ControlCode.DLE.value) {
                    val next = read(1)
                    bytes += next
                    if (next[0] == ControlCode.ETX.value || next[0] == ControlCode.ETB.value) break
                }
            }
            bytes += read(2)
            if (!Crc16.verify(bytes, 2, bytes.size - 2, bytes.copyOfRange(bytes.size - 2, bytes.size))) {
                write(ControlSequence.NEGATIVE_ACK.value)
                return
            }
            write(ControlSequence.POSITIVE_ACK.value)
            val frame = Frame.parse(bytes, bytes.size, code.isNotEmpty())
            if (code.isEmpty()) code = frame.code
            message += FramedMessage.unescapeDle(frame.data)
            if (frame.isLastFrame) {
                val received = code to message.decodeToString()
                code = ""
                message = byteArrayOf()
                handle(received.first, received.second)
            }
        }

        private fun handle(code: String, body: String) {
            when (code) {
                // Transaction request: type (2), amount (12), currency (3), read mode (1), SCA (1).
                "0100" -> if (body[17] == '0') sendCard()
                // Authorization response: tags length (4), tags, status (4).
                "0110" -> when (body.takeLast(4)) {
                    "0003" -> sendResult("0000", "OPERACION ACEPTADA")
                    "0004" -> Unit
                    else -> sendResult("0004", "OPERACION DENEGADA")
                }
                // Signature response: the transaction ends accepted once the signature is in.
                "0112" -> if (body == "0002") sendResult("0000", "OPERACION ACEPTADA")
            }
        }

        private fun sendCard() {
            val error = options.cardError
            if (error != null) {
                send("0106", if (error == "CANCELLED") "0002" else "0001")
                return
            }
            val (code, entryMode) = when (options.entry) {
                "MAGSTRIPE" -> "0103" to "B"
                "CONTACTLESS" -> "0104" to "P"
                "NFC" -> "0104" to "L"
                "MANUAL" -> "0105" to "M"
                else -> "0103" to "C"
            }
            val cvm = CVM_NAMES.indexOf(options.cvm)
            send(code, entryMode + cvm + options.pan.padEnd(19) + options.cardholder.padEnd(26) + "001" +
                options.aid.padEnd(32) + options.aidLabel.padEnd(16))
        }

        /** The final response (0102) with the result code and the card's AID as tag 4F. */
        private fun sendResult(result: String, description: String) {
            val reader = when (options.entry) {
                "CONTACTLESS" -> "2"
                "NFC" -> "5"
                else -> "3"
            }
            val tags = "4F" + (options.aid.length / 2).toString(16).padStart(2, '0').uppercase() + options.aid
            send("0102", reader + "00" + "000" + "0" + "0" + tags.length.toString().padStart(4, '0') + tags +
                result + description.padEnd(30))
        }

        /** Sends a message frame by frame, each one again while the library answers NAK. */
        private fun send(code: String, body: String) {
            for (frame in Outgoing(code, body.encodeToByteArray()).toFrames(Limits.BUFFER_SIZE)) {
                var attempts = 0
                do {
                    write(frame.toBytes())
                    val answer = read(2)
                } while (answer.contentEquals(ControlSequence.NEGATIVE_ACK.value) && ++attempts < Limits.RETRIES)
            }
        }
    }

    private class Outgoing(code: String, private val body: ByteArray) : FramedMessage(code, false) {
        override fun encode(): ByteArray = body
    }

    private companion object {
        const val ACK: Byte = 0x06
        const val NAK: Byte = 0x15
        val CVM_NAMES = listOf(
            "WITH_PIN_SIGNATURE_NOT_NECESSARY", "WITH_PIN_REQUEST_SIGNATURE",
            "WITH_PIN_NO_SIGNATURE_VERIFIED_BY_DEVICE", "REQUEST_SIGNATURE", "NO_PIN_NO_SIGNATURE"
        )
    }
}

/**
 * `--port N` serves TCP, `--serial PATH` a pty end; `--serial-number`, `--software-version`,
 * `--model`, `--entry`, `--pan`, `--cvm`, `--card-error` and `--garble` set [TerminalOptions].
 */
fun main(args: Array<String>) {
    val values = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    val options = TerminalOptions()
    values["serial-number"]?.let { options.serialNumber = it }
    values["software-version"]?.let { options.softwareVersion = it }
    values["model"]?.let { options.model = it }
    values["entry"]?.let { options.entry = it }
    values["pan"]?.let { options.pan = it }
    values["cvm"]?.let { options.cvm = it }
    values["card-error"]?.let { options.cardError = it }
    values["garble"]?.let { options.garble = it.toInt() }
    val stub = TerminalStub(options)
    val serial = values["serial"]
    if (serial != null) {
        stub.startSerial(serial)
        println("Terminal stand-in on serial line $serial")
    } else {
        println("Terminal stand-in listening on 127.0.0.1:${stub.startTcp(values["port"]?.toInt() ?: 0)}")
    }
    Thread.currentThread().join()
}
