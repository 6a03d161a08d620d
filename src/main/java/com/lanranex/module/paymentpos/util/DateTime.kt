/*
 * Formats and parses kotlinx LocalDateTime values. Formatting replaces pattern tokens in sequence,
 * while parsing rearranges two fixed digit layouts into ISO text and hands any other format to the
 * ISO parser.
 */
package com.lanranex.module.paymentpos.util

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * Replacements run in order, so "yyyy" is consumed before "yy" can match inside it; 2024-03-05
 * with "ddMMyy" gives "050324".
 */
internal fun LocalDateTime.formatDateTime(format: String): String {

    return format
        .replace("yyyy", year.toString())
        .replace("yy", year.toString().substring(2))
        .replace("MM", monthNumber.toString().padStart(2, '0'))
        .replace("dd", dayOfMonth.toString().padStart(2, '0'))
        .replace("HH", hour.toString().padStart(2, '0'))
        .replace("mm", minute.toString().padStart(2, '0'))
        .replace("ss", second.toString().padStart(2, '0'))
        .replace("SSS", nanosecond.toString().padStart(9, '0').substring(0, 3))
}

internal fun String.parseDateTime(format: String): LocalDateTime {
    return when (format) {
        "yyyyMMddHHmmss" -> {
            val iso = this.substring(0, 4) + '-' + // year
                    this.substring(4, 6) + '-' + // month
                    this.substring(6, 8) + 'T' +
                    this.substring(8, 10) + ':' + // hour
                    this.substring(10, 12) + ':' + // minute
                    this.substring(12, 14) // second

            return iso.toLocalDateTime()
        }

        "ddMMyyHHmmss" -> {
            // Expects day, month and two-digit year, then the time, so "050324134500" becomes
            // "2024-03-05T13:45:00"; the year always falls in 2000 to 2099.
            val iso = "20" +
                    this.substring(4, 6) + '-' + // year
                    this.substring(2, 4) + '-' + // month
                    this.substring(0, 2) + 'T' + // day
                    this.substring(6, 8) + ':' + // hour
                    this.substring(8, 10) + ':' + // minute
                    this.substring(10, 12) // second

            return iso.toLocalDateTime()
        }

        else -> return LocalDateTime.parse(this)
    }
}
