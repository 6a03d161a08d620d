/*
 * Pins the byte layouts of fixed-width records and parsed blocks. Each record's encode returns a
 * constant size, setters reject values longer than their field, and accepted values land at fixed
 * offsets, padded with zero bytes. The parser tests put known bytes at chosen offsets of otherwise
 * filler data and read them back through HostResponseMessage and CardDataMessage.
 */
package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.codes.SupportStatus
import com.lanranex.module.paymentpos.codes.TerminalKind
import com.lanranex.module.paymentpos.message.parser.CardDataMessage
import com.lanranex.module.paymentpos.message.parser.HostResponseMessage
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RecordWidthsTest {
    /**
     * US-ASCII bytes of s, the form in which plain field values appear in encoded records.
     */
    private fun ascii(s: String) = s.toByteArray(Charsets.US_ASCII)

    @Test
    fun `record encoders keep their widths`() {
        assertEquals(142, TerminalRecord().encode().size)
        assertEquals(54, TransactionRecord().encode().size)
        assertEquals(1296, AdditionalDataRecord().encode().size)
        assertEquals(19, SubRecordA().encode().size)
        // The sums give the parts of each record: 382 bytes for the config record and 664 for the
        // large one.
        assertEquals(1 + 378 + 1 + 1 + 1, ConfigRecord().encode().size)
        assertEquals(483 + 2 + 179, LargeRecord().encode().size)
    }

    @Test
    fun `over-long values become empty, accepted ones are written at their offset and mark the record valid`() {
        val record = TerminalRecord()

        // An 18-byte field rejects a 19-character value by storing an empty string, and a record
        // with nothing accepted yet is not valid.
        record.merchantId = "1234567890123456789" // 19 > 18
        assertEquals("", record.merchantId)
        assertFalse(record.isValid)

        record.terminalId = "TERM01"
        // One accepted field is enough for isValid.
        assertTrue(record.isValid)
        record.merchantName = "CAFÉ ESPAÑA"
        record.merchantId = "123456789012345678"
        record.terminalSupport = SupportStatus.SUPPORTED
        record.terminalKind = TerminalKind.VIRTUAL

        val bytes = record.encode()
        assertArrayEquals(ascii("123456789012345678"), bytes.copyOfRange(0, 18))
        assertArrayEquals(ascii("TERM01") + ByteArray(10), bytes.copyOfRange(18, 34))
        // The name is written in UTF-8, so the two accented letters take 2 bytes each: 11
        // characters give 13 bytes, padded with 9 zeros to fill the 22-byte field at 34..55.
        assertArrayEquals("CAFÉ ESPAÑA".toByteArray() + ByteArray(9), bytes.copyOfRange(34, 56))
        // The last two bytes hold the support status as the character '1' and the terminal kind as
        // the number 2.
        assertArrayEquals(byteArrayOf('1'.code.toByte(), 2), bytes.copyOfRange(140, 142))
    }

    @Test
    fun `host response block reads response code at 86 and approved from byte 92`() {
        // Every other byte is 'x'; the six response-code characters fill 86..91, and byte 92 alone
        // decides approved, 0 giving false and 1 true.
        val data = ByteArray(98) { 'x'.code.toByte() }
        ascii("RC0042").copyInto(data, 86)

        data[92] = 0
        val declined = HostResponseMessage().apply { parse(data) }
        data[92] = 1
        val approved = HostResponseMessage().apply { parse(data) }

        assertEquals("RC0042", declined.responseCode)
        assertFalse(declined.approved)
        assertTrue(approved.approved)
    }

    @Test
    fun `card data block reads pan at 83 and flagB from the last of 465 bytes`() {
        val data = ByteArray(465)
        // The 'x' at 82 must not show in the PAN, which fixes its start at 83; the 16 digits are
        // followed by zeros that do not appear in the value read.
        data[82] = 'x'.code.toByte()
        ascii("4111111111111111").copyInto(data, 83)
        data[464] = 1

        val card = CardDataMessage().apply { parse(data) }

        assertEquals("4111111111111111", card.pan)
        assertTrue(card.flagB)
        assertFalse(card.flagA)
        // A block one byte short of 465 throws, since flagB is read from index 464.
        assertThrows(IndexOutOfBoundsException::class.java) { CardDataMessage().parse(ByteArray(464)) }
    }
}
