package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

/**
 * Base of the terminal's key loading replies.
 */
abstract class IncomingKeyMessage(code: String, data: ByteArray) : IncomingMessage(code, data)
