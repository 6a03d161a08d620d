/*
 * Checks the commerce and client ticket texts that
 * DefaultPaymentLibrary.generateTransactionTicketsText builds from a TransactionResult. They come
 * back as a pair whose first element is the commerce ticket. Every test starts from the same
 * filled-in chip sale and changes only the result, reading type or validation method, then looks
 * for exact lines. That pins down the layout, the language chosen through setLanguage and the
 * choice of PIN, signature and contactless lines.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Currency
import com.lanranex.module.paymentpos.TransactionReadingType
import com.lanranex.module.paymentpos.TransactionResult
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.TransactionType
import com.lanranex.module.paymentpos.TransactionValidationMethod
import kotlinx.datetime.LocalDateTime
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Tickets of a transaction. */
class TicketsTest {
    private val library = DefaultPaymentLibrary()

    /**
     * Builds a sale with every ticket field filled, so every ticket line has data; tests change
     * single fields with also. The amount 1250 with a currency of 2 decimals is what prints as
     * 12.50.
     */
    private fun sale(result: TransactionResultType) = TransactionResult().also {
        it.result = result
        it.type = TransactionType.SALE
        it.readingType = TransactionReadingType.CHIP
        it.validationMethod = TransactionValidationMethod.WITH_PIN_SIGNATURE_NOT_NECESSARY
        it.commerceName = "BAR EL PUERTO"
        it.commerceNumber = "123456789"
        it.serialNumber = "PP000001"
        it.datetime = LocalDateTime(2026, 12, 17, 9, 5, 0)
        it.amount = 1250
        it.currency = Currency("EUR", 978, "€", 2, "Euro")
        it.cardPAN = "************0119"
        it.cardAID = "A0000000031010"
        it.cardAIDLabel = "VISA CREDITO"
        it.authorizationCode = "107919"
        it.operationNumber = "000000000001"
        it.responseCode = "0000"
    }

    /**
     * Puts the language back to es-ES after each test, because the denied and contactless tests
     * expect Spanish text without calling setLanguage themselves.
     */
    @AfterEach
    fun restoreLanguage() = library.setLanguage("es-ES")

    @Test
    fun acceptedSaleInSpanishAndEnglish() {
        library.setLanguage("es-ES")
        val (commerce, client) = library.generateTransactionTicketsText(sale(TransactionResultType.ACCEPTED))
        // Headings are centred on a 34-column line and the remainder is dropped: the 19-character
        // commerce heading gets (34 − 19) / 2 = 7 leading spaces, and the 18-character client
        // heading gets 8.
        assertTrue(commerce.startsWith("       * RECIBO COMERCIO *\n"))
        assertTrue(client.startsWith("        * RECIBO CLIENTE *\n"))
        // Label and value lines fill the same 34 columns, with the gap taking what is left: "FUC:
        // 123456789" (14) plus 7 spaces plus "Ter: PP000001" (13).
        assertTrue(commerce.contains("FUC: 123456789       Ter: PP000001\n"))
        assertTrue(commerce.contains("Fecha: 17/12/2026      Hora: 09:05\n"))
        assertTrue(commerce.contains("              VENTA\n"))
        // The amount is 1250 minor units shown with the currency's 2 decimals and its alpha code.
        assertTrue(commerce.contains("TRANSACTION AMOUNT       12.50 EUR\n"))
        // The authorization code is pushed to the right edge of the same 34 columns.
        assertTrue(commerce.contains("Aut:                        107919\n"))
        assertTrue(commerce.contains("            AUTORIZADA\n"))
        // WITH_PIN_SIGNATURE_NOT_NECESSARY yields the PIN line and no signature block.
        assertTrue(commerce.contains("OPERACIÓN CON PIN"))
        assertFalse(commerce.contains("FIRMA"))

        library.setLanguage("en-GB")
        // first() of the returned pair is the commerce ticket, and the language set just before
        // applies to this newly generated text.
        val english = library.generateTransactionTicketsText(sale(TransactionResultType.ACCEPTED)).first()
        assertTrue(english.contains("* COMMERCE TICKET *"))
        assertTrue(english.contains("Date: 17/12/2026"))
        assertTrue(english.contains("AUTHORIZED"))
    }

    @Test
    fun deniedSaleShowsItsCode() {
        // A denied sale carries its deniedCode, which the ticket prints right after "Codigo:" with
        // no space, and the AUTORIZADA line is absent.
        val result = sale(TransactionResultType.DENIED).also { it.deniedCode = "0190" }
        val commerce = library.generateTransactionTicketsText(result).first()
        assertTrue(commerce.contains("OPERACIÓN DENEGADA\n"))
        assertTrue(commerce.contains("Codigo:0190\n"))
        assertFalse(commerce.contains("AUTORIZADA"))
    }

    @Test
    fun contactlessSaleWithSignature() {
        val result = sale(TransactionResultType.ACCEPTED).also {
            it.readingType = TransactionReadingType.CONTACTLESS_CHIP
            it.validationMethod = TransactionValidationMethod.REQUEST_SIGNATURE
        }
        val (commerce, client) = library.generateTransactionTicketsText(result)
        // A signature request adds the signature space to the commerce ticket only, while the
        // contactless line appears on both tickets and replaces the PIN line.
        assertTrue(commerce.contains("- FIRMA CLIENTE -"))
        assertFalse(client.contains("FIRMA"))
        assertTrue(commerce.contains("OPERACIÓN CONTACTLESS") && client.contains("OPERACIÓN CONTACTLESS"))
        assertFalse(commerce.contains("OPERACIÓN CON PIN"))
    }
}
