/*
 * Parses an AckMessage, type id 0x009F revision 0x01, by reading a 5-byte code and a 100-byte
 * message from the start of the data.
 */
package com.lanranex.module.paymentpos.message.parser

class AckMessage : FieldMessage(typeId, revision) {
    companion object {
        const val typeId: Short = 0x009F
        const val revision: Byte = 0x01
    }

    private val ackCodeLength = 5
    var ackCode: String = ""
        set(value) { field = limitLength(value, ackCodeLength) }

    private val ackMessageLength = 100
    var ackMessage: String = ""
        set(value) { field = limitLength(value, ackMessageLength) }

    /**
     * The data needs at least 105 bytes, or copyOfRange throws; any bytes after 105 are ignored.
     */
    override fun parse(data: ByteArray) {
        var offset = 0

        ackCode = readString(data, offset, ackCodeLength)
        offset += ackCodeLength

        ackMessage = readString(data, offset, ackMessageLength)
        offset += ackMessageLength
    }
}
