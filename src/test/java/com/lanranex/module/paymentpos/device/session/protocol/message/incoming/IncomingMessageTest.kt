/*
 * Checks IncomingMessage.fromFrame, which picks the message class by its four-character code and
 * parses the frame data by fixed widths and length prefixes. ResponseMessage carries a
 * length-prefixed payload, a tag block and a description. One card-read layout is shared by
 * several codes. An unknown code gives null, and data shorter than the layout throws.
 */
package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

import com.lanranex.module.paymentpos.codes.EntryMode
import com.lanranex.module.paymentpos.errors.CardholderVerificationMethod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The terminal's messages are read at their widths and made by their codes. */
class IncomingMessageTest {

    @Test
    fun responseMessageFieldsFollowBothLengthFields() {
        val tags = "4F07A0000000031010" + "9F2701" + "80"
        // The two-digit 05 sizes the payload, and the four-digit count sizes the tag block, here
        // 18 + 6 + 2 = 26 written as 0026; the description after them is found only if both counts
        // are followed.
        val data = "2" + "05" + "HELLO" + "000" + "1" + "0" + tags.length.toString().padStart(4, '0') + tags +
            "0004" + "OPERACION DENEGADA".padEnd(30)
        val message = IncomingMessage.fromFrame(ResponseMessage.MESSAGE_CODE, data.encodeToByteArray()) as ResponseMessage

        assertEquals("HELLO", message.payload)
        assertTrue(message.emvParametersUpdated)
        assertTrue(message.isContactless)
        assertEquals(ResponseMessage.TransactionResult.DENIED, message.result)
        // getTag returns the value stored under a tag in the tag block, or the given default for a
        // tag that is absent.
        assertEquals("A0000000031010", message.getTag("4F"))
        assertEquals("80", message.getTag("9F27"))
        assertEquals("none", message.getTag("5A", "none"))
        assertEquals("OPERACION DENEGADA", message.description.trim())
    }

    @Test
    fun cardReadsShareOneLayoutUnderThreeCodes() {
        // The layout is 1 + 1 + 19 + 26 + 3 + 32 + 16 = 98 characters, and padded fields are
        // trimmed when read.
        val data = "P" + "3" + "4000000000000119".padEnd(19) + "CARDHOLDER/TEST".padEnd(26) + "001" +
            "A0000000031010".padEnd(32) + "VISA CREDITO".padEnd(16)
        val contactless = IncomingMessage.fromFrame(ContactlessReadMessage.MESSAGE_CODE, data.encodeToByteArray()) as ContactlessReadMessage

        assertEquals(EntryMode.CONTACTLESS_CHIP, contactless.entryMode)
        assertEquals(CardholderVerificationMethod.REQUEST_SIGNATURE, contactless.verificationMethod)
        assertEquals("4000000000000119", contactless.pan)
        assertEquals("001", contactless.sequenceNumber)
        assertEquals("VISA CREDITO", contactless.aidLabel)
        // ManualEntryMessage parses the same data without error, which shows the layout is shared.
        assertTrue(IncomingMessage.fromFrame(ManualEntryMessage.MESSAGE_CODE, data.encodeToByteArray()) is ManualEntryMessage)
        // Data one character short of 98 throws instead of giving a shorter label.
        assertThrows(IndexOutOfBoundsException::class.java) {
            IncomingMessage.fromFrame(CardReadMessage.MESSAGE_CODE, data.dropLast(1).encodeToByteArray())
        }
        // A card read result is a four-character status; 0002 maps to CANCELLED.
        val failed = IncomingMessage.fromFrame(CardReadResultMessage.MESSAGE_CODE, "0002".encodeToByteArray())
        assertEquals(ResponseMessage.TransactionResult.CANCELLED, (failed as CardReadResultMessage).result)
        // A code with no message class gives null, not an exception.
        assertNull(IncomingMessage.fromFrame("9999", data.encodeToByteArray()))
    }
}
