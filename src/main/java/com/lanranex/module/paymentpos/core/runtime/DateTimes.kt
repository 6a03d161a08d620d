package com.lanranex.module.paymentpos.core.runtime

import com.lanranex.module.paymentpos.util.formatDateTime
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime

internal object DateTimes {
    /**
     * Offset of the system zone at this instant, so it follows daylight-saving changes. Zero
     * offset prints as "Z", others like "+01:00".
     */
    fun currentOffset(): String {
        val zone = TimeZone.currentSystemDefault()
        val now = Clock.System.now()
        return zone.offsetAt(now).toString()
    }

/**
 * Returns the current local date and time.
 */
    fun currentLocalDateTime(): LocalDateTime {
        val zone = TimeZone.currentSystemDefault()
        return Clock.System.now().toLocalDateTime(zone)
    }

/**
 * Formats the current local date/time using a Java-style pattern.
 */
    fun formatCurrentDateTime(format: String): String =
        currentLocalDateTime().formatDateTime(format)

/**
 * Current time in UTC.
 */
    fun currentUtcDateTime(): LocalDateTime =
        Clock.System.now().toLocalDateTime(TimeZone.UTC)

/**
 * Like [formatCurrentDateTime] but always uses UTC.
 */
    fun formatCurrentUtcDateTime(format: String): String =
        currentUtcDateTime().formatDateTime(format)

    /**
     * Seconds since the Unix epoch, unaffected by the system zone, with the sub-second part
     * dropped.
     */
    fun epochSeconds(): Long =
        Clock.System.now().epochSeconds
}
