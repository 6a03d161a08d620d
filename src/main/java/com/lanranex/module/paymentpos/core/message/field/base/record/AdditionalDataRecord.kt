/*
 * Builds a fixed-width request body from five text fields and passes type id 0x00B7 and revision
 * 0x02 to FrameRequest. Each setter passes the assigned value through limitLength with that
 * field's width. encode then concatenates the fields through toPaddedBytes at those same widths.
 */
package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.util.toPaddedBytes

class AdditionalDataRecord : FrameRequest(typeId, revision) {
    companion object {
        const val typeId: Short = 0x00B7
        const val revision: Byte = 0x02
    }

    private val statusCodeLength = 1
    var statusCode: String = ""
        set(value) { field = limitLength(value, statusCodeLength) }
    private val statusMessageLength = 7
    var statusMessage: String = ""
        set(value) { field = limitLength(value, statusMessageLength) }
    private val additionalDataLength = 256
    var additionalData: String = ""
        set(value) { field = limitLength(value, additionalDataLength) }

    private val digitalSignatureLength = 1024
    var digitalSignature: String = ""
        set(value) { field = limitLength(value, digitalSignatureLength) }
    private val checksumLength = 8
    var checksum: String = ""
        set(value) { field = limitLength(value, checksumLength) }

    /**
     * The order of these steps fixes each offset. With every padded field at its width, 1 + 7 +
     * 256 + 1024 + 8 gives 1296 bytes, and checksum starts at byte 1288.
     */
    override fun encode(): ByteArray {
        var encodedMessage = byteArrayOf()
        encodedMessage += statusCode.toPaddedBytes(statusCodeLength)
        encodedMessage += statusMessage.toPaddedBytes(statusMessageLength)
        encodedMessage += additionalData.toPaddedBytes(additionalDataLength)
        encodedMessage += digitalSignature.toPaddedBytes(digitalSignatureLength)
        encodedMessage += checksum.toPaddedBytes(checksumLength)
        return encodedMessage
    }
}
