/*
 * Collects the record blocks of one request and encodes them into a frame through FrameEncoder.
 * The first three blocks are always sent in a fixed order, and the header block gets fixed values
 * just before it is added. The remaining four blocks are added only when their isValid flag is
 * set.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.core.message.field.base.record.AdditionalDataRecord
import com.lanranex.module.paymentpos.core.message.field.base.record.ConfigRecord
import com.lanranex.module.paymentpos.core.message.field.base.record.LargeRecord
import com.lanranex.module.paymentpos.core.message.field.base.record.SubRecordA
import com.lanranex.module.paymentpos.core.message.field.base.record.SubRecordB
import com.lanranex.module.paymentpos.core.message.field.base.record.TerminalRecord
import com.lanranex.module.paymentpos.core.message.field.base.record.TransactionRecord

class MessageBuilder {
    var requestBlock = TerminalRecord()
    var deviceBlock = TransactionRecord()
    private val headerBlock = SubRecordA()
    var amountBlock = ConfigRecord()
    var cardBlock = SubRecordB()
    var extraBlock = LargeRecord()
    var signatureBlock = AdditionalDataRecord()
    fun build(): ByteArray {
        val encoder = FrameEncoder()
        encoder.addBlock(requestBlock)
        encoder.addBlock(deviceBlock)
        fillHeaderDefaults()
        encoder.addBlock(headerBlock)
        if (amountBlock.isValid) {
            encoder.addBlock(amountBlock)
        }
        if (cardBlock.isValid) {
            encoder.addBlock(cardBlock)
        }
        if (extraBlock.isValid) {
            encoder.addBlock(extraBlock)
        }
        if (signatureBlock.isValid) {
            encoder.addBlock(signatureBlock)
        }
        return encoder.encode()
    }
    /**
     * Runs on every build, so the header always carries these fixed strings. Because the block is
     * private, callers cannot change them.
     */
    private fun fillHeaderDefaults() {
        headerBlock.textB = "999"
        headerBlock.textA = "0"
        headerBlock.textC = "00000000"
        headerBlock.textD = "999"
    }
}
