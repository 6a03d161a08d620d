package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.core.runtime.DateTimes
import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.formatDateTime
import com.lanranex.module.paymentpos.util.toPaddedBytes
import kotlinx.datetime.LocalDateTime

/**
 * Command block for updating the date and time.
 */
class DateTimeBlock : Block(CommandType.UPDATE_DATETIME) {

    // ---- Fields ----

    /** The new date and time; the current one is used when not set */
    var dateTime: LocalDateTime? = null

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray {
        // When no time was set, the current time is stored back, so repeated encodes of this block
        // send the same timestamp.
        val now = dateTime ?: DateTimes.currentLocalDateTime().also { dateTime = it }
        return ByteArray(0) +
                now.formatDateTime("yyyyMMddHHmmss").toPaddedBytes(13)
    }
}
