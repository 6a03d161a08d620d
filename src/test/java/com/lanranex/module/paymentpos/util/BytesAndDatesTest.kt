/*
 * Checks that ByteArray.indexOf finds a subsequence after a failed partial match, and that
 * formatDateTime zero-pads milliseconds.
 */
package com.lanranex.module.paymentpos.util

import kotlinx.datetime.LocalDateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BytesAndDatesTest {

    @Test
    fun `a match right after a broken partial match is found`() {
        // The attempt at index 0 fails on its third byte, and the search must still find the match
        // that starts at index 1.
        assertEquals(1, byteArrayOf(1, 1, 1, 2).indexOf(byteArrayOf(1, 1, 2)))
        assertEquals(-1, byteArrayOf(1, 1, 3).indexOf(byteArrayOf(1, 2)))
    }

    @Test
    fun `milliseconds keep their leading zeros`() {
        // 5,000,000 nanoseconds is 5 ms, which SSS must print as 005.
        assertEquals("12:30:05.005", LocalDateTime(2026, 12, 18, 12, 30, 5, 5_000_000).formatDateTime("HH:mm:ss.SSS"))
    }
}
