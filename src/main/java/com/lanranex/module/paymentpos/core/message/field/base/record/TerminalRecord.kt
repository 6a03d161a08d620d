/*
 * Serializes merchant, terminal and transaction details into a fixed-width byte record, passing
 * type id 0x00A1 and revision 0x04 to FrameRequest. The eleven text properties pass assigned
 * values through limitLength at their widths. The two enum properties pass assignments through
 * markValidEnum. encode writes everything in one fixed order, so a field's place in encode, not in
 * the class, sets its offset.
 */
package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.codes.SupportStatus
import com.lanranex.module.paymentpos.codes.TerminalKind
import com.lanranex.module.paymentpos.util.toPaddedBytes

class TerminalRecord : FrameRequest(typeId, revision) {
    companion object {
        const val typeId: Short = 0x00A1
        const val revision: Byte = 0x04
    }

    private val merchantIdLength = 18
    var merchantId: String = ""
        set(value) { field = limitLength(value, merchantIdLength) }
    private val terminalIdLength = 16
    var terminalId: String = ""
        set(value) { field = limitLength(value, terminalIdLength) }
    private val merchantNameLength = 22
    var merchantName: String = ""
        set(value) { field = limitLength(value, merchantNameLength) }
    private val locationNameLength = 21
    var locationName: String = ""
        set(value) { field = limitLength(value, locationNameLength) }
    private val cashbackAmountLength = 15
    var cashbackAmount: String = ""
        set(value) { field = limitLength(value, cashbackAmountLength) }

    private val amountLength = 15
    var amount: String = ""
        set(value) { field = limitLength(value, amountLength) }

    private val transactionDateLength = 6
    var transactionDate: String = ""
        set(value) { field = limitLength(value, transactionDateLength) }

    private val transactionTimeLength = 8
    var transactionTime: String = ""
        set(value) { field = limitLength(value, transactionTimeLength) }

    private val traceNumberLength = 11
    var traceNumber: String = ""
        set(value) { field = limitLength(value, traceNumberLength) }

    private val currencyCodeLength = 3
    var currencyCode: String = ""
        set(value) { field = limitLength(value, currencyCodeLength) }
    private val batchNumberLength = 5
    var batchNumber: String = ""
        set(value) { field = limitLength(value, batchNumberLength) }
    private val terminalSupportLength = 1
    /**
     * Holds NOT_SUPPORTED until something is assigned; every assignment goes through markValidEnum
     * before it is stored.
     */
    var terminalSupport: SupportStatus = SupportStatus.NOT_SUPPORTED
        set(value) { field = markValidEnum(value) }
    private val terminalKindLength = 1
    /**
     * Holds PHYSICAL until something is assigned; assignments also go through markValidEnum.
     */
    var terminalKind: TerminalKind = TerminalKind.PHYSICAL
        set(value) { field = markValidEnum(value) }

    /**
     * The eleven text fields take 140 bytes and terminalSupport takes 1. Then terminalKind is
     * appended, giving 142 bytes when every padded field comes out at its width.
     */
    override fun encode(): ByteArray {
        var encodedMessage = byteArrayOf()
        // Offsets are the running sum of widths: merchantId at 0, terminalId at 18, merchantName
        // at 34, locationName at 56, cashbackAmount at 77, amount at 92 and transactionDate at
        // 107.
        encodedMessage += merchantId.toPaddedBytes(merchantIdLength)
        encodedMessage += terminalId.toPaddedBytes(terminalIdLength)
        encodedMessage += merchantName.toPaddedBytes(merchantNameLength)
        encodedMessage += locationName.toPaddedBytes(locationNameLength)
        encodedMessage += cashbackAmount.toPaddedBytes(cashbackAmountLength)
        encodedMessage += amount.toPaddedBytes(amountLength)
        encodedMessage += transactionDate.toPaddedBytes(transactionDateLength)
        // transactionTime starts at 113, traceNumber at 121, currencyCode at 132 and batchNumber
        // at 135, so the text fields end at 140.
        encodedMessage += transactionTime.toPaddedBytes(transactionTimeLength)
        encodedMessage += traceNumber.toPaddedBytes(traceNumberLength)
        encodedMessage += currencyCode.toPaddedBytes(currencyCodeLength)
        encodedMessage += batchNumber.toPaddedBytes(batchNumberLength)
        // The enum's value goes through toPaddedBytes with width 1, so it lands at offset 140.
        encodedMessage += terminalSupport.value.toPaddedBytes(terminalSupportLength)
        // terminalKind is appended as its raw value byte, not through toPaddedBytes as
        // terminalSupport is.
        encodedMessage += terminalKind.value.toByte()
        return encodedMessage
    }
}
