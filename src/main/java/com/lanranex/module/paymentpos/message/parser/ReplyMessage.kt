/*
 * Parses a reply, type id 0x004A revision 0x02, into a 14-byte timestamp, a 4-byte response code
 * and two 1024-byte text blocks, read back to back.
 */
package com.lanranex.module.paymentpos.message.parser

class ReplyMessage : FieldMessage(typeId, revision) {
    companion object {
        const val typeId: Short = 0x004A
        const val revision: Byte = 0x02
    }

    private val timestampLength = 14
    var timestamp: String = ""
        set(value) { field = limitLength(value, timestampLength) }

    private val responseCodeLength = 4
    var responseCode: String = ""
        set(value) { field = limitLength(value, responseCodeLength) }

    private val receiptTextLength = 1024
    var receiptText: String = ""
        set(value) { field = limitLength(value, receiptTextLength) }

    private val extraDataLength = 1024
    var extraData: String = ""
        set(value) { field = limitLength(value, extraDataLength) }

    /**
     * Offsets run 0, 14, 18 and 1042, so data must hold at least 2066 bytes or copyOfRange throws.
     * A UTF-8 character split at a field boundary decodes to replacement characters.
     */
    override fun parse(data: ByteArray) {
        var offset = 0

        timestamp = readString(data, offset, timestampLength)
        offset += timestampLength

        responseCode = readString(data, offset, responseCodeLength)
        offset += responseCodeLength

        receiptText = readString(data, offset, receiptTextLength)
        offset += receiptTextLength

        extraData = readString(data, offset, extraDataLength)
        offset += extraDataLength
    }
}
