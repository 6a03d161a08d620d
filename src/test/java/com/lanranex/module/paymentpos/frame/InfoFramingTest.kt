/*
 * Exercises the device-information round trip and the helpers it uses. A Frame of type
 * GET_DEVICE_INFORMATION is serialized as start byte 0x02, a 4-byte big-endian length, the body,
 * end byte 0x03 and a 2-byte CRC. It is then parsed back and turned into a DeviceInfoMessage whose
 * fields are read at fixed offsets. LzwCodec and Crc16 are tested on their own, with known inputs
 * and a corrupted byte.
 */
package com.lanranex.module.paymentpos.frame

import com.lanranex.module.paymentpos.block.BlockValidator
import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.frame.message.DeviceInfoMessage
import com.lanranex.module.paymentpos.frame.message.Message
import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class InfoFramingTest {
    /**
     * 3072 bytes in a varying pattern, so a shifted or shortened key copy shows up in the
     * comparison.
     */
    private val keyBytes = ByteArray(3072) { (it * 7).toByte() }

    /** 3181-byte device-information payload, text fields NUL-padded. */
    private fun infoPayload() = ByteArray(3181).also {
        // The offsets give the field widths: 16 bytes of serial number from 1, 25 bytes of name
        // from 17, then 3, 4, 8 and 11 bytes up to the key at 68, whose 3072 bytes end at 3140
        // where the signature begins.
        it[0] = 1
        fun put(text: String, at: Int) = text.toByteArray().copyInto(it, at)
        put("SN00000000000042", 1)
        put("POS STAND-IN", 17)
        put("H1", 42)
        put("2.10", 45)
        put("BOOT-1.0", 49)
        put("T0000001", 57)
        keyBytes.copyInto(it, 68)
        put("SIG", 3140)
        put("20240131", 3172)
    }

    private fun wire() = Frame(CommandType.GET_DEVICE_INFORMATION, infoPayload()).serialize()

    @Test
    fun `device information survives serialize, parse and fromFrame`() {
        val wire = wire()
        val n = wire.size

        assertEquals(0x02, wire[0].toInt())
        // ByteBuffer reads big-endian; the length is n − 8, the frame size less the start byte,
        // the 4 length bytes, the end byte and the 2 CRC bytes.
        assertEquals(n - 8, ByteBuffer.wrap(wire, 1, 4).int)
        assertEquals(0x03, wire[n - 3].toInt())
        // The CRC covers every byte from the start byte through the end byte.
        assertEquals(Crc16.computeCrc(wire, 0, n - 2), ByteBuffer.wrap(wire, n - 2, 2).short)

        val frame = Frame.parse(wire, n)!!
        assertEquals(CommandType.GET_DEVICE_INFORMATION, frame.blockType)
        val info = Message.fromFrame(frame) as DeviceInfoMessage
        assertEquals(Message.Result.CORRECT, info.result)
        assertEquals("SN00000000000042", info.serialNumber)
        assertEquals("POS STAND-IN", info.deviceName)
        assertEquals("H1", info.hardwareVersion)
        assertEquals("2.10", info.softwareVersion)
        assertEquals("BOOT-1.0", info.bootVersion)
        assertEquals("T0000001", info.terminalId)
        assertArrayEquals(keyBytes, info.keyData)
        assertEquals("SIG", info.signature)
        assertEquals("20240131", info.dateText)
        assertTrue(BlockValidator.hasData(info))
    }

    @Test
    fun `lzw handles empty input and round-trips long text with odd and even code counts`() {
        // Empty input gives empty output in both directions rather than a header or an error.
        assertEquals(0, LzwCodec.compress(ByteArray(0)).size)
        assertEquals(0, LzwCodec.decompress(ByteArray(0)).size)

        // A run of one letter (code used before it is defined), then varied text that fills the
        // 4096-entry dictionary.
        val text = ("a".repeat(300) + (0 until 2500).joinToString(";") { "id$it=${it * it % 97}" })
            .toByteArray()
        // Two inputs one byte apart, which the size check below expects to give code counts of
        // different parity.
        val inputs = listOf(text, text + 'Z'.code.toByte())
        val packed = inputs.map { LzwCodec.compress(it) }

        // n 12-bit codes take 3n/2 bytes when n is even and 3(n-1)/2 + 2 when n is odd.
        assertEquals(setOf(0, 2), packed.map { it.size % 3 }.toSet())
        for ((input, compressed) in inputs.zip(packed)) {
            // Requires better than 2 to 1 compression as well as an exact round trip.
            assertTrue(compressed.size < input.size / 2, "no real compression")
            assertArrayEquals(input, LzwCodec.decompress(compressed))
        }
    }

    @Test
    fun `crc is CRC-16 ARC and rejects a flipped byte`() {
        assertEquals(0xBB3D.toShort(), Crc16.computeCrc("123456789".toByteArray()))

        val wire = wire()
        val crc = wire.copyOfRange(wire.size - 2, wire.size)
        assertTrue(Crc16.verify(wire, 0, wire.size - 2, crc))
        // Byte 7 is inside the checked range, so flipping bit 0x40 must change the CRC.
        wire[7] = (wire[7].toInt() xor 0x40).toByte()
        assertFalse(Crc16.verify(wire, 0, wire.size - 2, crc))
    }
}
