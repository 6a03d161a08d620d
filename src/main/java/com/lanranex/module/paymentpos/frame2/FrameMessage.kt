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
     * Only recognised tags replace a field. Fields missing from the frame keep their earlier
     * values, and a repeated tag keeps its last block.
     */
    fun parse(frame: ByteArray) {
        val parser = FrameParser()
        parser.parse(frame)
        for (block in parser.blocks) {
            val tag = block.tag
            when {
                // The casts hold because FrameParser creates the class that matches each tag.
                tag == 0x1A.toShort() -> posBlock = block as HostResponseMessage
                tag == 0x2A.toShort() -> serviceBlock = block as TransactionResultMessage
                tag == 0x9F.toShort() -> terminalBlock = block as AckMessage
                tag == 0x4A.toShort() -> subscriberBlock = block as ReplyMessage
                tag == 0x5A.toShort() -> paymentBlock = block as CardDataMessage
                tag == 0x9A.toShort() -> merchantBlock = block as StatusMessage
                tag == 0x7B.toShort() -> receiptBlock = block as ExtendedDataMessage
            }
        }
    }
}
