/*
 * Checks how a FramedMessage is cut into frames by toFrames and read back by Frame.parse. Each
 * frame opens with DLE 0x02 and closes with DLE 0x17, or DLE ETX on the last frame, followed by a
 * 2-byte CRC over everything after the opening pair. Data bytes equal to DLE are doubled, and the
 * first frame also carries the message code and length. The tests rebuild the payload by
 * unescaping each frame's data on its own, so a DLE pair split across two frames fails them.
 */
package com.lanranex.module.paymentpos.device.session

import com.lanranex.module.paymentpos.softwareupdate.FramedMessage
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PupFramingTest {
    /**
     * Hands toFrames a fixed payload as the encoded message body.
     */
    private class RawMessage(private val payload: ByteArray) : FramedMessage(CODE, false) {
        override fun encode() = payload
    }

    /** Undoes DLE doubling, failing on a DLE whose partner is not in the same frame. */
    private fun unescape(data: ByteArray): ByteArray {
        val out = ArrayList<Byte>()
        var i = 0
        while (i < data.size) {
            if (data[i] == DLE) assertEquals(DLE, data.getOrNull(++i), "lone DLE in frame data")
            out += data[i++]
        }
        return out.toByteArray()
    }

    /**
     * The two bytes before the CRC: DLE and the frame's end byte.
     */
    private fun tail(frame: ByteArray) = frame.copyOfRange(frame.size - 4, frame.size - 2)
    /**
     * Computes the CRC from index 2, past the opening DLE 0x02, up to the CRC itself, and compares
     * it with the last two bytes.
     */
    private fun crcOk(frame: ByteArray) =
        Crc16.verify(frame, 2, frame.size - 2, frame.copyOfRange(frame.size - 2, frame.size))

    // 100 bytes; with 40-byte frames the first chunk holds 26 escaped bytes and later ones 34.
    // DLE at 25 would straddle chunks 1/2, DLE at 57 chunks 2/3; 70-71 are adjacent DLEs.
    private val payload = ByteArray(100) { (0x20 + it).toByte() }.also {
        for (i in intArrayOf(25, 57, 70, 71)) it[i] = DLE
    }

    @Test
    fun `long payload splits into DLE-safe head, body and end frames that reassemble`() {
        // Doubling the four DLEs makes 104 bytes to send, more than the 26 + 34 + 34 = 94 that
        // three 40-byte frames can hold, so four frames are expected.
        val frames = RawMessage(payload).toFrames(40).map { it.toBytes() }

        assertEquals(4, frames.size)
        val rebuilt = frames.mapIndexed { i, bytes ->
            val last = i == frames.lastIndex
            assertTrue(bytes.size <= 40, "frame $i is ${bytes.size} bytes")
            assertArrayEquals(byteArrayOf(DLE, 0x02), bytes.copyOfRange(0, 2))
            assertArrayEquals(byteArrayOf(DLE, if (last) 0x03 else 0x17), tail(bytes))
            assertTrue(crcOk(bytes), "CRC of frame $i")

            // The first frame is parsed as the message start, which yields the code and the length
            // (4 + 4 + 100 = 108); later frames are parsed with isMulti.
            val parsed = Frame.parse(bytes, bytes.size, isMulti = i > 0)
            assertEquals(last, parsed.isLastFrame)
            if (i == 0) {
                assertEquals(CODE, parsed.code)
                assertEquals(4 + 4 + payload.size, parsed.length) // unescaped size plus header
            }
            unescape(parsed.data)
        }.reduce(ByteArray::plus)

        assertArrayEquals(payload, rebuilt)
    }

    @Test
    fun `payload that fits is one frame closed by DLE ETX`() {
        val bytes = RawMessage(byteArrayOf(1, DLE, 2)).toFrames(256).single().toBytes()

        assertArrayEquals(byteArrayOf(DLE, 0x03), tail(bytes))
        val parsed = Frame.parse(bytes, bytes.size, isMulti = false)
        assertTrue(parsed.isLastFrame)
        // The parsed data keeps the doubled DLE, which is why the long-payload test unescapes each
        // frame itself.
        assertArrayEquals(byteArrayOf(1, DLE, DLE, 2), parsed.data)
    }

    @Test
    fun `crc is CRC-16 XMODEM and rejects a flipped data byte`() {
        assertEquals(0x31C3.toShort(), Crc16.compute("123456789".toByteArray(), 0, 9))

        val bytes = RawMessage(payload).toFrames(40).first().toBytes()
        assertTrue(crcOk(bytes))
        // Byte 12 lies inside the CRC range, so flipping its low bit must change the checksum.
        bytes[12] = (bytes[12].toInt() xor 0x01).toByte()
        assertFalse(crcOk(bytes))
    }

    private companion object {
        const val CODE = "0123"
        const val DLE: Byte = 0x10
    }
}
