package com.lanranex.module.paymentpos.device.session.protocol.message.incoming.fields

/**
 * A message that opens with a length-prefixed payload field.
 */
interface FieldHeader {
    val length: Int
    val payload: String
}
