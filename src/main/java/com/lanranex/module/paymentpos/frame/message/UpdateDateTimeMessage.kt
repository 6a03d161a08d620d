package com.lanranex.module.paymentpos.frame.message

import com.lanranex.module.paymentpos.command.CommandType

/**
 * Object that represents the [CommandType.UPDATE_DATETIME] frame sent by the POS.
 */
internal class UpdateDateTimeMessage(
    data: ByteArray
) : Message(CommandType.UPDATE_DATETIME) {

    //
    // Parse response.
    //
    init {
        // Only the result byte is read; an empty array throws, later bytes are ignored.
        var idx = 0
        this.result = Result.fromValue(data.copyOfRange(idx, idx + 1)[0].toInt())
        idx += 1
    }
}
