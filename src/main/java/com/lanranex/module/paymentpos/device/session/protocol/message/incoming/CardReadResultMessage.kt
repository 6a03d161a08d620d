package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

/**
 * The terminal could not read a card. The payload is a four-digit result code of
 * ResponseMessage.TransactionResult, such as INVALID_CARD or CANCELLED.
 */
class CardReadResultMessage(data: ByteArray) : IncomingMessage(MESSAGE_CODE, data) {

    companion object {
        const val MESSAGE_CODE = "0106"
    }

    val result: ResponseMessage.TransactionResult = ResponseMessage.TransactionResult.fromValue(data.decodeToString(0, 4))
}
