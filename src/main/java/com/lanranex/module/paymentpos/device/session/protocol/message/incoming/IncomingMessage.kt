package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

import com.lanranex.module.paymentpos.device.session.protocol.message.MessageBase

/**
 * A message received from the terminal: its code and its payload, DLE escapes removed and the
 * frames of a multipart message joined.
 */
abstract class IncomingMessage(code: String, val data: ByteArray) : MessageBase(code) {

    companion object Factory {
        /**
         * Builds the message of the given code, or null for a code the library does not take.
         * A payload too short for its layout throws.
         */
        fun fromFrame(code: String, data: ByteArray): IncomingMessage? = when (code) {
            CardReadMessage.MESSAGE_CODE -> CardReadMessage(data)
            ContactlessReadMessage.MESSAGE_CODE -> ContactlessReadMessage(data)
            ManualEntryMessage.MESSAGE_CODE -> ManualEntryMessage(data)
            CardReadResultMessage.MESSAGE_CODE -> CardReadResultMessage(data)
            ResponseMessage.MESSAGE_CODE -> ResponseMessage(data)
            else -> null
        }
    }
}
