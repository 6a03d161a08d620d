/*
 * Serializes a transaction's reference, ids, type, authorization code, description and initiator
 * into a fixed-width record, with type id 0x00A2 and revision 0x04. Text setters use limitLength
 * and enum setters use markValidEnum. encode concatenates the fields in one fixed order.
 */
package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.codes.InitiatorType
import com.lanranex.module.paymentpos.codes.TransactionType
import com.lanranex.module.paymentpos.util.toPaddedBytes

class TransactionRecord : FrameRequest(typeId, revision) {
    companion object {
        const val typeId: Short = 0x00A2
        const val revision: Byte = 0x04
    }

    private val referenceNumberLength = 5
    var referenceNumber: String = ""
        set(value) { field = limitLength(value, referenceNumberLength) }
    private val transactionIdLength = 13
    var transactionId: String = ""
        set(value) { field = limitLength(value, transactionIdLength) }
    private val transactionTypeLength = 1
    var transactionType: TransactionType = TransactionType.SALE
        set(value) { field = markValidEnum(value) }
    private val authorizationCodeLength = 1
    var authorizationCode: String = ""
        set(value) { field = limitLength(value, authorizationCodeLength) }
    private val descriptionLength = 33
    var description: String = ""
        set(value) { field = limitLength(value, descriptionLength) }
    private val initiatorTypeLength = 1
    var initiatorType: InitiatorType = InitiatorType.CIT
        set(value) { field = markValidEnum(value) }

    /**
     * With each field at its width, the result is 5 + 13 + 1 + 1 + 33 + 1 = 54 bytes.
     * transactionType sits at 18, authorizationCode at 19, description at 20 and initiatorType at
     * 53.
     */
    override fun encode(): ByteArray {
        var encodedMessage = byteArrayOf()
        encodedMessage += referenceNumber.toPaddedBytes(referenceNumberLength)
        encodedMessage += transactionId.toPaddedBytes(transactionIdLength)
        // This field is written as the single byte from value.toByte(), while initiatorType goes
        // through toPaddedBytes.
        encodedMessage += transactionType.value.toByte()
        encodedMessage += authorizationCode.toPaddedBytes(authorizationCodeLength)
        encodedMessage += description.toPaddedBytes(descriptionLength)
        encodedMessage += initiatorType.value.toPaddedBytes(initiatorTypeLength)
        return encodedMessage
    }
}
