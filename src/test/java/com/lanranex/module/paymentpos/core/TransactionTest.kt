/*
 * Drives whole card operations through StandIns, which joins the library with a terminal and a
 * host whose behaviour is set by TerminalOptions and a floor limit. Each operation is started with
 * a Recorder that collects the display messages and the final outcome. runTransaction checks that
 * the start call was accepted, takes the outcome and requires the library to be READY again. Tests
 * then compare the TransactionResult with the host's recorded operations and chain operations by
 * feeding one result's operation number and authorization code into the next call.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Error
import com.lanranex.module.paymentpos.LibraryStatus
import com.lanranex.module.paymentpos.Recorder
import com.lanranex.module.paymentpos.StandIns
import com.lanranex.module.paymentpos.TransactionReadingType
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.TransactionType
import com.lanranex.module.paymentpos.TransactionValidationMethod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.TerminalOptions
import kotlinx.datetime.LocalDate

/** Card transactions, reversals and credit notes against the terminal and host stand-ins. */
class TransactionTest {
    private val date = LocalDate(2026, 12, 17)

    /**
     * Wraps one operation: start must return true, and the READY check after the outcome makes
     * every test also prove that the library is free for the next operation, whether the outcome
     * was a result or an Error.
     */
    private fun StandIns.runTransaction(start: (Recorder) -> Boolean): Recorder {
        val recorder = Recorder()
        assertTrue(start(recorder))
        recorder.outcome()
        assertEquals(LibraryStatus.READY, library.libraryStatus)
        return recorder
    }

    @Test
    fun saleIsAcceptedWithTheCardAndHostData() = StandIns().use { standIns ->
        standIns.initialize()
        // The extra map's CUSTOMER_REFERENCE entry comes back as result.reference.
        val recorder = standIns.runTransaction { standIns.library.sale(1250, it, hashMapOf("CUSTOMER_REFERENCE" to "ORDER-7")) }
        val result = recorder.result()
        assertEquals(TransactionResultType.ACCEPTED, result.result)
        assertEquals(TransactionType.SALE, result.type)
        assertEquals(TransactionReadingType.CHIP, result.readingType)
        assertEquals(TransactionValidationMethod.WITH_PIN_SIGNATURE_NOT_NECESSARY, result.validationMethod)
        assertEquals(1250L, result.amount)
        assertEquals("EUR", result.currency?.alpha)
        assertEquals("************0119", result.cardPAN)
        assertEquals("A0000000031010", result.cardAID)
        assertEquals("PP000001", result.serialNumber)
        assertEquals("ORDER-7", result.reference)
        assertEquals("0000", result.responseCode)
        // The host records exactly one operation for the sale; its key is the result's operation
        // number and its authorization code is copied into the result.
        assertEquals(standIns.host.operations.keys.single(), result.operationNumber)
        assertEquals(standIns.host.operations.values.single().authorizationCode, result.authorizationCode)
        assertNotNull(result.datetime)
        // For a chip sale with PIN, the display messages arrive in this order: prompt, reading
        // mode, PIN entry, processing, outcome.
        assertEquals(listOf("POR FAVOR, PASE, INSERTE O APROXIME TARJETA", "LECTURA CHIP", "INTRODUZCA PIN TARJETA",
            "PROCESANDO TRANSACCIÓN", "TRANSACCIÓN ACEPTADA"), recorder.messages)
    }

    @Test
    fun saleOverTheHostLimitIsDenied() = StandIns(floorLimit = 1000).use { standIns ->
        standIns.initialize()
        // With a floor limit of 1000, a sale of 5000 is denied with code 0190, and the last
        // display message reports the denial.
        val recorder = standIns.runTransaction { standIns.library.sale(5000, it) }
        val result = recorder.result()
        assertEquals(TransactionResultType.DENIED, result.result)
        assertEquals("0190", result.deniedCode)
        assertEquals("TRANSACCIÓN DENEGADA", recorder.messages.last())
    }

    @Test
    fun contactlessRefundIsAccepted() = StandIns(TerminalOptions(entry = "CONTACTLESS", cvm = "NO_PIN_NO_SIGNATURE")).use { standIns ->
        standIns.initialize()
        // TerminalOptions makes the terminal read contactless with no PIN and no signature; the
        // refund passes the original operation number, authorization code and date.
        val recorder = standIns.runTransaction { standIns.library.refund(700, "000000000009", "123456", date, it) }
        val result = recorder.result()
        assertEquals(TransactionType.REFUND, result.type)
        assertEquals(TransactionReadingType.CONTACTLESS_CHIP, result.readingType)
        // visaContactless is set for this contactless read, and the second display message names
        // the reading mode.
        assertTrue(result.visaContactless)
        assertEquals(TransactionResultType.ACCEPTED, result.result)
        assertEquals("LECTURA CONTACTLESS", recorder.messages[1])
    }

    @Test
    fun creditNoteReadsNoCard() = StandIns(TerminalOptions(cardError = "INVALID_CARD")).use { standIns ->
        standIns.initialize()
        // The terminal is set to fail any card read, so an accepted credit note shows that no card
        // is read; the display also skips the card prompt and reading steps.
        val recorder = standIns.runTransaction { standIns.library.creditNote(900, it) }
        val result = recorder.result()
        assertEquals(TransactionResultType.ACCEPTED, result.result)
        assertEquals(TransactionType.REFUND, result.type)
        assertEquals(TransactionReadingType.NONE, result.readingType)
        assertEquals(listOf("PROCESANDO TRANSACCIÓN", "TRANSACCIÓN ACEPTADA"), recorder.messages)
    }

    @Test
    fun failedCardReadEndsInAnError() = StandIns(TerminalOptions(cardError = "CANCELLED")).use { standIns ->
        standIns.initialize()
        // A failed card read ends in an Error rather than a result, and its code depends on the
        // card error: CANCELLED gives 8005, INVALID_CARD 8003. terminalOptions is changed between
        // runs on the same StandIns, and runTransaction still requires READY after each run.
        assertEquals("8005", (standIns.runTransaction { standIns.library.sale(100, it) }.outcome() as Error).code)
        standIns.terminalOptions.cardError = "INVALID_CARD"
        assertEquals("8003", (standIns.runTransaction { standIns.library.sale(100, it) }.outcome() as Error).code)
    }

    @Test
    fun preauthorizationIsConfirmedByItsNumbers() = StandIns().use { standIns ->
        standIns.initialize()
        // The preauthorization's operation number and authorization code are what identify it to
        // confirmPreauthorization.
        val preauthorization = standIns.runTransaction { standIns.library.preauthorization(3000, it) }.result()
        assertEquals(TransactionType.PREAUTHORIZATION, preauthorization.type)
        val confirmation = standIns.runTransaction {
            standIns.library.confirmPreauthorization(3000, preauthorization.operationNumber!!, preauthorization.authorizationCode!!, date, it)
        }.result()
        assertEquals(TransactionType.PREAUTHORIZATION_CONFIRMATION, confirmation.type)
        assertEquals(TransactionResultType.ACCEPTED, confirmation.result)
    }

    @Test
    fun reversalOfAKnownOperationOnlyIsAccepted() = StandIns().use { standIns ->
        standIns.initialize()
        val sale = standIns.runTransaction { standIns.library.sale(1500, it) }.result()
        // saleReversal of the sale just made is accepted, and the display ends with the cancelled
        // message.
        val reversal = standIns.runTransaction { standIns.library.saleReversal(1500, sale.operationNumber!!, sale.authorizationCode!!, date, it) }
        assertEquals(TransactionResultType.ACCEPTED, reversal.result().result)
        assertEquals("TRANSACCIÓN ANULADA", reversal.messages.last())

        // A second reversal of the same operation is denied, and so is cancelPreauthorization of
        // an operation number the host never issued.
        val again = standIns.runTransaction { standIns.library.reversal(1500, sale.operationNumber!!, sale.authorizationCode!!, date, it) }.result()
        assertEquals(TransactionResultType.DENIED, again.result)
        val unknown = standIns.runTransaction { standIns.library.cancelPreauthorization(1500, "000000000999", "111111", date, it) }.result()
        assertEquals(TransactionResultType.DENIED, unknown.result)
    }

    @Test
    fun transactionIsRefusedBeforeInitializeAndWhileAnotherRuns() = StandIns().use { standIns ->
        val refused = Recorder()
        // Before initialize the start call returns false, and the recorder still receives an
        // Error, code 8209.
        assertFalse(standIns.library.sale(100, refused))
        assertEquals("8209", (refused.outcome() as Error).code)

        standIns.initialize()
        val first = Recorder()
        // The first sale is still running when the second is started, so the second is refused
        // with 8211; the first sale's result is collected before use closes StandIns.
        assertTrue(standIns.library.sale(100, first))
        val busy = Recorder()
        assertFalse(standIns.library.sale(100, busy))
        assertEquals("8211", (busy.outcome() as Error).code)
        first.result()
    }

    @Test
    fun hostDownEndsInTheConnectingState() = StandIns().use { standIns ->
        standIns.initialize()
        // Stopping the host after initialize makes the sale end in an Error with code 8402 instead
        // of a result.
        standIns.host.stop()
        val error = standIns.runTransaction { standIns.library.sale(100, it) }.outcome() as Error
        assertEquals("8402", error.code)
    }
}
