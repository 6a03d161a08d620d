package com.lanranex.module.paymentpos.frame.message

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.trimControlChars

/**
 * Object that represents the [CommandType.REQUEST_DATA] frame sent by the POS.
 */
internal class RequestDataMessage(
    data: ByteArray
) : Message(CommandType.REQUEST_DATA) {

    //
    // Object data representation.
    //
    val sequence: Int
    val payload: String

    //
    // Parse response.
    //
    init {
        // Layout: result byte, sequence byte, 50 text bytes; fewer than 52 bytes throws.
        var idx = 0
        this.result = Result.fromValue(data.copyOfRange(idx, idx + 1)[0].toInt())
        idx += 1

        // Sign-extended: a sequence byte of 0xFF reads as -1, not 255.
        this.sequence = data.copyOfRange(idx, idx + 1)[0].toInt()
        idx += 1

        this.payload = data.copyOfRange(idx, idx + 50).decodeToString().trimControlChars()
        idx += 50
    }
}
