/*
 * Runs sales against a terminal configured to ask for the cardholder's signature. In the first
 * test the Recorder's onSignature hands the signature back, the sale is accepted and the host
 * stores the signature. In the second test nothing returns it, and the sale ends in an error.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Error
import com.lanranex.module.paymentpos.Recorder
import com.lanranex.module.paymentpos.StandIns
import com.lanranex.module.paymentpos.TransactionRequestSignatureInformation
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.TransactionType
import com.lanranex.module.paymentpos.TransactionValidationMethod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.TerminalOptions
import java.util.Base64

/** Cardholder signature. */
class SignatureTest {
    private val signature = byteArrayOf(0x10, 0x20, 0x30, 0x40, 0x50)

    @Test
    fun saleCompletesOnceTheSignatureIsReturned() = StandIns(TerminalOptions(cvm = "REQUEST_SIGNATURE")).use { standIns ->
        standIns.initialize()
        standIns.library.returnTransactionRequestedSignature(signature)
        val recorder = Recorder()
        var information: TransactionRequestSignatureInformation? = null
        // The callback records what the library offers for signing, then returns the bytes from
        // inside the callback.
        recorder.onSignature = {
            information = it
            standIns.library.returnTransactionRequestedSignature(signature)
        }
        assertTrue(standIns.library.sale(2500, recorder))
        val result = recorder.result()

        assertEquals(TransactionResultType.ACCEPTED, result.result)
        assertEquals(TransactionValidationMethod.REQUEST_SIGNATURE, result.validationMethod)
        assertEquals(TransactionType.SALE, information?.type)
        assertEquals(2500L, information?.amount)
        assertEquals(result.authorizationCode, information?.authorizationCode)
        assertEquals(result.operationNumber, information?.operationNumber)
        // The second-to-last display message is the signature prompt.
        assertEquals("SOLICITANDO FIRMA", recorder.messages[recorder.messages.size - 2])
        val operation = standIns.host.operations.getValue(result.operationNumber!!)
        // The host keeps the returned bytes as Base64, so these five bytes become "ECAwQFA=".
        assertEquals(Base64.getEncoder().encodeToString(signature), operation.signature)
    }

    @Test
    fun saleWithoutASignatureEndsInAnError() = StandIns(TerminalOptions(cvm = "WITH_PIN_REQUEST_SIGNATURE")).use { standIns ->
        standIns.initialize()
        // onSignature keeps its no-op default, so no signature is returned.
        val recorder = Recorder()
        assertTrue(standIns.library.sale(2500, recorder))
        assertEquals("8005", (recorder.outcome() as Error).code)
        // The host still records the operation, with an empty signature.
        assertEquals("", standIns.host.operations.values.single().signature)
    }
}
