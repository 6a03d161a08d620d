/*
 * Reads a 49-byte transaction result made of a 14-octet id, two single bytes mapped to
 * TransactionType and Outcome, and a 33-octet message. parse reads the fields in that order with a
 * running offset. Each assignment goes through a setter that passes text to limitLength and enum
 * values to markValidEnum.
 */
package com.lanranex.module.paymentpos.message.parser

import com.lanranex.module.paymentpos.codes.Outcome
import com.lanranex.module.paymentpos.codes.TransactionType

@Suppress("unused", "MemberVisibilityCanBePrivate")
class TransactionResultMessage : FieldMessage(MESSAGE_TYPE, MESSAGE_VERSION) {

    companion object {
        const val MESSAGE_TYPE: Short = 0x2A
        const val MESSAGE_VERSION: Byte = 0x04
    }

    /**
     * Limited to 14 octets
     */
    var transactionId: String = ""
        set(value) {
            field = limitLength(value, transactionIdLength)
        }
    private val transactionIdLength = 14

    /**
     * Validated and limited to 1 octets
     */
    var transactionType: TransactionType = TransactionType.SALE
        set(value) {
            field = markValidEnum(value)
        }
    private val transactionTypeLength = 1

    /**
     * Validated and limited to 1 octets
     */
    var resultCode: Outcome = Outcome.DENIED
        set(value) {
            field = markValidEnum(value)
        }
    private val resultCodeLength = 1

    /**
     * Limited to 33 octets
     */
    var resultMessage: String = ""
        set(value) {
            field = limitLength(value, resultMessageLength)
        }
    private val resultMessageLength = 33

    override fun parse(data: ByteArray) {
        var offset = 0

        this.transactionId = data.readString(offset, this.transactionIdLength)
        offset += this.transactionIdLength

        // The type comes from the raw byte at index 14. Because toInt sign-extends, bytes 0x80 to
        // 0xFF reach fromValue as negative numbers, so 0xFF arrives as -1.
        this.transactionType = TransactionType.fromValue(data[offset].toInt())
        offset += this.transactionTypeLength

        // The result byte sits at index 15, and resultMessage then covers offsets 16 to 48.
        this.resultCode = Outcome.fromValue(data[offset].toInt())
        offset += this.resultCodeLength

        this.resultMessage = data.readString(offset, this.resultMessageLength)
        offset += this.resultMessageLength
    }
}
