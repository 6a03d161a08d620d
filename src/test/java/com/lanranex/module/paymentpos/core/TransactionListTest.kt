/*
 * Covers getCommerceTransactionsList and getDeviceTransactionsList, which fetch transactions up to
 * a given date. They return null instead of a list when the library is not initialized or the API
 * refuses the request. The commerce list holds operations of more than one terminal, while the
 * device list checked here holds only PP000001.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.StandIns
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.TransactionType
import kotlinx.datetime.LocalDateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** Transaction lists from the API stand-in. */
class TransactionListTest {
    private val maxDate = LocalDateTime(2026, 12, 10, 23, 59, 59)

    @Test
    fun commerceAndDeviceListsUpToADate() = StandIns().use { standIns ->
        assertNull(standIns.library.getDeviceTransactionsList(maxDate))
        standIns.initialize()

        val commerce = standIns.library.getCommerceTransactionsList(maxDate)!!
        assertEquals(maxDate, commerce.maxDate)
        assertEquals(listOf("PP000001", "PP000002", "PP000001", "PP000001"), commerce.transactions!!.map { it.serialNumber })
        // The fourth entry is a denied sale; its amount, code and time show these fields are
        // mapped from the API answer.
        val denied = commerce.transactions!![3]
        assertEquals(TransactionResultType.DENIED, denied.result)
        assertEquals(TransactionType.SALE, denied.type)
        assertEquals(99900L, denied.amount)
        assertEquals("0190", denied.deniedCode)
        assertEquals(LocalDateTime(2026, 12, 10, 18, 0, 0), denied.datetime)

        val device = standIns.library.getDeviceTransactionsList(LocalDateTime(2026, 12, 31, 0, 0, 0))!!
        assertEquals(4, device.transactions!!.size)
        assertEquals(setOf("PP000001"), device.transactions!!.map { it.serialNumber }.toSet())
    }

    @Test
    fun listIsNullWhenTheApiRefuses() = StandIns().use { standIns ->
        standIns.initialize()
        // Replacing the token after initialize makes the API refuse, which the library turns into
        // null rather than an exception.
        standIns.library.setExtraConfiguration("API_TOKEN", "not-a-token")
        assertNull(standIns.library.getCommerceTransactionsList(maxDate))
    }
}
