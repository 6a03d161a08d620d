package com.lanranex.module.paymentpos.device.session.protocol.message

/**
 * A message of the transaction protocol, named by its four-digit type code.
 */
abstract class MessageBase(val messageType: String)
