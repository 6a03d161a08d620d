package com.lanranex.module.paymentpos.device.session

import com.lanranex.module.paymentpos.blocks.DeviceInfoCommand
import com.lanranex.module.paymentpos.command.ControlMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.IncomingMessage
import com.lanranex.module.paymentpos.errors.ApplicationType
import com.lanranex.module.paymentpos.frame.message.DeviceInfoMessage
import com.lanranex.module.paymentpos.frame.message.Message
import com.lanranex.module.paymentpos.protocol.DeviceProtocol
import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.softwareupdate.FramedMessage
import com.lanranex.module.paymentpos.util.readInt
import com.lanranex.module.paymentpos.version.ControlCode
import com.lanranex.module.paymentpos.version.ControlSequence
import com.lanranex.module.paymentpos.version.TimeoutType
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import com.lanranex.module.paymentpos.command.ControlCode as InfoControlCode
import com.lanranex.module.paymentpos.frame.Crc16 as InfoCrc16
import com.lanranex.module.paymentpos.frame.Frame as InfoFrame

/**
 * Session with the payment terminal over the device's connection. Device information travels in
 * [InfoFrame]s acknowledged by single [ControlMessage] bytes; transactions travel as
 * [FramedMessage]s split into [Frame]s, acknowledged by [ControlSequence]s.
 */
class DeviceSession(device: InternalDevice) : DeviceProtocol(ApplicationType.PUP, device) {
    /** Held by the job that is talking to the terminal. */
    val mutex = Semaphore(1)

    var listener: SessionListener? = null

    /** Bytes received and not consumed yet. */
    private var inbox = byteArrayOf()

    suspend fun connect(): Boolean = connection.connect().also { if (it) listener?.onStart() }

    suspend fun disconnect() {
        connection.disconnect()
        listener?.onStop()
    }

    /** The session keeps no settings of its own. */
    override fun loadSettings(settings: HashMap<String, String>) {}

    /** The session keeps no settings of its own. */
    override fun saveSettings(settings: HashMap<String, String>) {}

    override fun reset() {
        inbox = byteArrayOf()
    }

    override fun onData(data: ByteArray) {
        inbox += data
    }

    /**
     * Asks for the device information. The command is sent again while the terminal answers NAK;
     * a reply that fails its checksum is answered NAK so that the terminal sends it again. Null
     * when no valid reply comes within [Limits.RETRIES] tries or in time.
     */
    internal suspend fun readDeviceInformation(): DeviceInfoMessage? {
        reset()
        val packet = DeviceInfoCommand().toPacket().serialize()
        var acknowledged = false
        repeat(Limits.RETRIES) {
            if (!acknowledged) {
                connection.send(packet)
                acknowledged = take(1)?.contentEquals(ControlMessage.POSITIVE_ACK.value) ?: return null
            } else {
                val header = take(InfoFrame.STX_SIZE + InfoFrame.LENGTH_FIELD_SIZE) ?: return null
                val frame = header + (take(header.readInt(InfoFrame.STX_SIZE) + 3) ?: return null)
                val valid = frame[0] == InfoControlCode.STX.value && frame[frame.size - 3] == InfoControlCode.ETX.value &&
                    InfoCrc16.verify(frame, 0, frame.size - 2, frame.copyOfRange(frame.size - 2, frame.size))
                if (valid) {
                    connection.send(ControlMessage.POSITIVE_ACK.value)
                    return InfoFrame.parse(frame, frame.size)?.let { Message.fromFrame(it) } as? DeviceInfoMessage
                }
                connection.send(ControlMessage.NEGATIVE_ACK.value)
            }
        }
        return null
    }

    /** Sends [message] frame by frame, each one again until the terminal acknowledges it. */
    suspend fun send(message: FramedMessage): Boolean {
        val frames = message.toFrames(Limits.BUFFER_SIZE)
        if (frames.isEmpty()) return false
        for (frame in frames) {
            var acknowledged = false
            var attempts = 0
            while (!acknowledged && attempts++ < Limits.RETRIES) {
                connection.send(frame.toBytes())
                acknowledged = take(2)?.contentEquals(ControlSequence.POSITIVE_ACK.value) ?: return false
            }
            if (!acknowledged) return false
        }
        return true
    }

    /**
     * Receives one message, waiting up to [timeout] for its first frame. Each verified frame is
     * acknowledged and a damaged one is answered NAK. Null on timeout, after [Limits.RETRIES]
     * damaged frames, or for a code the library does not take.
     */
    suspend fun receive(timeout: TimeoutType): IncomingMessage? {
        var code = ""
        var data = byteArrayOf()
        var damaged = 0
        while (damaged < Limits.RETRIES) {
            val bytes = takeFrame(if (code.isEmpty()) timeout else TimeoutType.DEVICE_MESSAGING) ?: return null
            val crcStart = bytes.size - Frame.CHECKSUM_SIZE
            if (!Crc16.verify(bytes, ControlSequence.FRAME_START.value.size, crcStart, bytes.copyOfRange(crcStart, bytes.size))) {
                damaged++
                connection.send(ControlSequence.NEGATIVE_ACK.value)
                continue
            }
            connection.send(ControlSequence.POSITIVE_ACK.value)
            val frame = Frame.parse(bytes, bytes.size, code.isNotEmpty())
            if (code.isEmpty()) code = frame.code
            data += FramedMessage.unescapeDle(frame.data)
            if (frame.isLastFrame) {
                return IncomingMessage.fromFrame(code, data)?.also { listener?.onMessage(it) }
            }
        }
        return null
    }

    /** Tells the terminal that the transaction session is over. */
    suspend fun endSession() {
        connection.send(ControlSequence.SESSION_END.value)
        reset()
        listener?.onFinish()
    }

    /** Reads one whole frame: DLE STX, escaped contents up to DLE ETX or DLE ETB, and the CRC. */
    private suspend fun takeFrame(timeout: TimeoutType): ByteArray? {
        var frame = take(2, timeout) ?: return null
        if (!frame.contentEquals(ControlSequence.FRAME_START.value)) return null
        while (true) {
            val byte = take(1) ?: return null
            frame += byte
            if (byte[0] == ControlCode.DLE.value) {
                val next = take(1) ?: return null
                frame += next
                if (next[0] == ControlCode.ETX.value || next[0] == ControlCode.ETB.value) {
                    return frame + (take(Frame.CHECKSUM_SIZE) ?: return null)
                }
            }
        }
    }

    /** Takes [size] bytes from what the terminal sent, reading more while they are not all in. */
    private suspend fun take(size: Int, timeout: TimeoutType = TimeoutType.DEVICE_MESSAGING): ByteArray? {
        val deadline = System.currentTimeMillis() + Limits.TIMEOUT_SECONDS * 1000L
        while (inbox.size < size) {
            if (System.currentTimeMillis() > deadline) {
                listener?.onTimeout(timeout)
                return null
            }
            val data = connection.receive(Limits.BUFFER_SIZE)
            if (data != null) onData(data) else delay(POLL_INTERVAL)
        }
        val taken = inbox.copyOfRange(0, size)
        inbox = inbox.copyOfRange(size, inbox.size)
        return taken
    }

    private companion object {
        const val POLL_INTERVAL = 10L
    }
}
