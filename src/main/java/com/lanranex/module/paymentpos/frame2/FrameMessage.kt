/*
 * Holds the most recently parsed block of each known response type from a frame. Every field
 * starts as an empty instance, so callers never see null. parse runs FrameParser on the raw frame
 * and replaces only the fields whose tag appears in it.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.message.parser.AckMessage
import com.lanranex.module.paymentpos.message.parser.CardDataMessage
import com.lanranex.module.paymentpos.message.parser.ExtendedDataMessage
import com.lanranex.module.paymentpos.message.parser.HostResponseMessage
import com.lanranex.module.paymentpos.message.parser.ReplyMessage
import com.lanranex.module.paymentpos.message.parser.StatusMessage
import com.lanranex.module.paymentpos.message.parser.TransactionResultMessage

class FrameMessage {
    var posBlock = HostResponseMessage()
    var serviceBlock = TransactionResultMessage()
    var terminalBlock = AckMessage()
    var subscriberBlock = ReplyMessage()
    var paymentBlock = CardDataMessage()
    var merchantBlock = StatusMessage()
    var receiptBlock = ExtendedDataMessage()
    /**
     * Fields with no matching block keep their earlier value. If a tag repeats, the last block
     * wins. The casts hold because FrameParser creates the class that matches each tag.
     */
    fun parse(frame: ByteArray) {
        val parser = FrameParser()
        parser.parse(frame)
        for (block in parser.blocks) {
            val tag = block.tag
            when {
                tag == HostResponseMessage.MESSAGE_TYPE -> posBlock = block as HostResponseMessage
                tag == TransactionResultMessage.MESSAGE_TYPE -> serviceBlock = block as TransactionResultMessage
                tag == AckMessage.typeId -> terminalBlock = block as AckMessage
                tag == ReplyMessage.typeId -> subscriberBlock = block as ReplyMessage
                tag == CardDataMessage.MESSAGE_TYPE -> paymentBlock = block as CardDataMessage
                tag == StatusMessage.typeId -> merchantBlock = block as StatusMessage
                tag == ExtendedDataMessage.MESSAGE_TYPE -> receiptBlock = block as ExtendedDataMessage
            }
        }
    }
}
