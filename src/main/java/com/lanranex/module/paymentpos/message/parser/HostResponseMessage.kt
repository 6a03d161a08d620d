/*
 * Reads a host response record of eight fields laid out back to back: six text fields, one
 * approval flag byte, and a trailing text field. parse advances a running offset by each field's
 * width constant, the same constant the setter passes to limitLength. Laid end to end, the widths
 * span 98 bytes, with the flag at index 92 between responseCode and receiptText.
 */
package com.lanranex.module.paymentpos.message.parser

@Suppress("unused", "MemberVisibilityCanBePrivate")
class HostResponseMessage : FieldMessage(MESSAGE_TYPE, MESSAGE_VERSION) {

    companion object {
        const val MESSAGE_TYPE: Short = 0x1A
        const val MESSAGE_VERSION: Byte = 0x04
    }

    /**
     * Limited to 18 octets
     */
    var approvalCode: String = ""
        set(value) {
            field = limitLength(value, approvalCodeLength)
        }
    private val approvalCodeLength = 18

    /**
     * Limited to 16 octets
     */
    var hostReference: String = ""
        set(value) {
            field = limitLength(value, hostReferenceLength)
        }
    private val hostReferenceLength = 16

    /**
     * Limited to 22 octets
     */
    var hostMessage: String = ""
        set(value) {
            field = limitLength(value, hostMessageLength)
        }
    private val hostMessageLength = 22

    /**
     * Limited to 15 octets
     */
    var hostDate: String = ""
        set(value) {
            field = limitLength(value, hostDateLength)
        }
    private val hostDateLength = 15

    /**
     * Limited to 15 octets
     */
    var hostTime: String = ""
        set(value) {
            field = limitLength(value, hostTimeLength)
        }
    private val hostTimeLength = 15

    /**
     * Limited to 6 octets
     */
    var responseCode: String = ""
        set(value) {
            field = limitLength(value, responseCodeLength)
        }
    /**
     * responseCode covers offsets 86 to 91 (18 + 16 + 22 + 15 + 15 = 86), so the approval byte
     * follows at index 92.
     */
    private val responseCodeLength = 6

    /**
     * Limited to 1 octet
     */
    var approved: Boolean = false
        set(value) {
            // The flag uses markValidFlag rather than limitLength, and approvedLength only moves
            // the offset in parse.
            field = markValidFlag(value)
        }
    private val approvedLength = 1

    /**
     * Limited to 5 octets
     */
    var receiptText: String = ""
        set(value) {
            field = limitLength(value, receiptTextLength)
        }
    private val receiptTextLength = 5

    /**
     * The array needs at least 93 bytes, or the flag read at index 92 throws
     * ArrayIndexOutOfBoundsException. receiptText then expects offsets 93 to 97.
     */
    override fun parse(data: ByteArray) {
        var offset = 0

        this.approvalCode = data.readString(offset, this.approvalCodeLength)
        offset += this.approvalCodeLength

        this.hostReference = data.readString(offset, this.hostReferenceLength)
        offset += this.hostReferenceLength

        this.hostMessage = data.readString(offset, this.hostMessageLength)
        offset += this.hostMessageLength

        this.hostDate = data.readString(offset, this.hostDateLength)
        offset += this.hostDateLength

        this.hostTime = data.readString(offset, this.hostTimeLength)
        offset += this.hostTimeLength

        this.responseCode = data.readString(offset, this.responseCodeLength)
        offset += this.responseCodeLength

        // Any nonzero byte counts as approved: for example, 0x01 gives true and 0x00 gives false.
        this.approved = data[offset].toInt() != 0
        offset += this.approvedLength

        this.receiptText = data.readString(offset, this.receiptTextLength)
        offset += this.receiptTextLength
    }
}
