/*
 * Checks the host framing in both directions. The first test encodes terminal and transaction
 * records with FrameEncoder and takes the wire bytes apart by hand. The other two build response
 * frames by hand and check what FrameMessage.parse fills in. The hand-built frame has this layout:
 * STX, a 4-byte compressed length, the LZW payload, ETX, then a CRC-16 over everything before it.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.codes.Outcome
import com.lanranex.module.paymentpos.codes.TransactionType
import com.lanranex.module.paymentpos.core.message.field.base.record.TerminalRecord
import com.lanranex.module.paymentpos.core.message.field.base.record.TransactionRecord
import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HostFramingTest {
    /**
     * copyOf pads with zero bytes up to width, or truncates to it, so fixed-width text fields
     * always have the exact size.
     */
    private fun text(value: String, width: Int) = value.toByteArray().copyOf(width)
    /**
     * ByteBuffer reads big-endian by default, the byte order the frame is checked in.
     */
    private fun ByteArray.int(at: Int) = ByteBuffer.wrap(this, at, 4).int
    private fun ByteArray.short(at: Int) = ByteBuffer.wrap(this, at, 2).short.toInt()

    /**
     * A block has a 7-byte header: a 2-byte tag, the code byte 4 and a 4-byte length. Passing
     * declaredLength lets the header claim more bytes than value holds.
     */
    private fun block(tag: Int, value: ByteArray, declaredLength: Int = value.size) =
        ByteBuffer.allocate(7 + value.size).putShort(tag.toShort()).put(4).putInt(declaredLength)
            .put(value).array()

    /** Response frame built by hand: STX, compressed length, LZW payload, ETX, CRC. */
    private fun responseFrame(tags: List<Int>, vararg blocks: ByteArray): ByteArray {
        val body = blocks.reduce(ByteArray::plus)
        // The leading int counts the bytes after itself: 4 for the tag count, 2 per tag, then the
        // body. With 3 tags and a 100-byte body it is 110, and the whole payload is 114 bytes.
        val payload = ByteBuffer.allocate(8 + 2 * tags.size + body.size)
            .putInt(4 + 2 * tags.size + body.size).putInt(tags.size)
            .apply { tags.forEach { putShort(it.toShort()) } }.put(body).array()
        val packed = LzwCodec.compress(payload)
        // The CRC covers STX, the length, the packed bytes and ETX, and is appended big-endian as
        // the last 2 bytes.
        val head = ByteBuffer.allocate(packed.size + 6).put(2).putInt(packed.size).put(packed).put(3).array()
        return head + ByteBuffer.allocate(2).putShort(Crc16.compute(head)).array()
    }

    /**
     * The 49 bytes are a 14-byte transaction id, a type byte and a result byte (here 1 and 1),
     * then a 33-byte message. The first test below maps type 1 to REFUND and result 1 to ACCEPTED.
     */
    private val transactionResult = text("TX000000000042", 14) + byteArrayOf(1, 1) + text("APROBADA", 33)
    /**
     * The 2066 bytes are a 14-byte timestamp, a 4-byte response code and 2048 more bytes, of which
     * 1024 hold text.
     */
    private val reply = text("20240131120000", 14) + text("0051", 4) + text("RECIBO", 1024) + ByteArray(1024)

    @Test
    fun `encoder wraps tagged records in an LZW frame with a CRC-16 ARC trailer`() {
        // 0xBB3D is the standard CRC-16/ARC check value for "123456789".
        assertEquals(0xBB3D.toShort(), Crc16.compute("123456789".toByteArray()))
        val terminal = TerminalRecord().apply { merchantId = "M0001"; terminalId = "T01"; amount = "1250" }
        val transaction = TransactionRecord().apply { transactionId = "TX1"; description = "cafe" }

        val wire = FrameEncoder().apply { addBlock(terminal); addBlock(transaction) }.encode()
        val n = wire.size

        assertEquals(0x02, wire[0].toInt())
        // The length field excludes STX (1 byte), the length itself (4), ETX (1) and the CRC (2),
        // 8 bytes in all.
        assertEquals(n - 8, wire.int(1))
        assertEquals(0x03, wire[n - 3].toInt())
        // Both sides are masked to 0..65535 so that CRCs with the top bit set compare as unsigned
        // values.
        assertEquals(Crc16.compute(wire, 0, n - 2).toInt() and 0xFFFF, wire.short(n - 2) and 0xFFFF)
        assertTrue(Crc16.verify(wire, 0, n - 2, wire.copyOfRange(n - 2, n)))

        // The compressed bytes run from after the 5-byte header up to the ETX.
        val payload = LzwCodec.decompress(wire.copyOfRange(5, n - 3))
        assertEquals(payload.size - 4, payload.int(0))
        assertEquals(2, payload.int(4))
        // The tag list follows the order the blocks were added in.
        assertEquals(listOf(0xA1, 0xA2), listOf(payload.short(8), payload.short(10)))
        var at = 12
        for (record in listOf(terminal, transaction)) {
            val value = record.encode()
            assertEquals(record.tag.toInt(), payload.short(at))
            assertEquals(record.code, payload[at + 2])
            assertEquals(value.size, payload.int(at + 3))
            assertArrayEquals(value, payload.copyOfRange(at + 7, at + 7 + value.size))
            at += 7 + value.size
        }
        // Ending exactly at the payload size shows there are no trailing bytes after the last
        // block.
        assertEquals(payload.size, at)
    }

    @Test
    fun `response frame fills known blocks and skips unknown tags`() {
        val wire = responseFrame(
            listOf(0x2A, 0x77, 0x4A),
            block(0x2A, transactionResult), block(0x77, byteArrayOf(9, 9, 9)), block(0x4A, reply),
        )

        val message = FrameMessage().apply { parse(wire) }

        with(message.serviceBlock) {
            assertTrue(isValid)
            assertEquals("TX000000000042", transactionId)
            assertEquals(TransactionType.REFUND, transactionType)
            assertEquals(Outcome.ACCEPTED, resultCode)
            assertEquals("APROBADA", resultMessage)
        }
        assertTrue(message.subscriberBlock.isValid)
        assertEquals("0051", message.subscriberBlock.responseCode)
        // The frame has no block for posBlock, so it stays invalid.
        assertFalse(message.posBlock.isValid)
    }

    @Test
    fun `block whose declared length overruns the data ends parsing but keeps earlier blocks`() {
        val wire = responseFrame(
            listOf(0x2A, 0x4A),
            block(0x2A, transactionResult), block(0x4A, reply.copyOf(100), declaredLength = reply.size),
        )

        val message = FrameMessage().apply { parse(wire) }

        assertEquals("TX000000000042", message.serviceBlock.transactionId)
        assertFalse(message.subscriberBlock.isValid)
        // The overrunning block fills nothing, so responseCode keeps its empty default.
        assertEquals("", message.subscriberBlock.responseCode)
    }
}
