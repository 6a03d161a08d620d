package com.lanranex.module.paymentpos.softwareupdate

import com.lanranex.module.paymentpos.codes.TransactionType
import com.lanranex.module.paymentpos.errors.ReadMode
import com.lanranex.module.paymentpos.util.NumberCodec

/**
 * Solicitud de transacción al terminal.
 *
 * Body: transaction type (2, the TransactionType code), amount in cents (12), ISO 4217 currency
 * code (3), read mode (1: "0" with card read, "1" without), SCA mode (1); 19 bytes.
 */
class OutgoingRequestMessage : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    var transactionType: TransactionType = TransactionType.SALE
    var amount: Long = 0
    var currencyCode: String = "978"
    var readMode: ReadMode = ReadMode.STANDARD
    var scaMode: ScaMode = ScaMode.NOT_REQUIRED

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(NumberCodec.padNumber(transactionType.value, 2))
        sb.append(amount.toString().padStart(12, '0'))
        sb.append(currencyCode.padStart(3, '0'))
        sb.append(if (readMode == ReadMode.WITHOUT_CARD_READ) "1" else "0")
        sb.append(scaMode.value)
        return sb.toString().encodeToByteArray()
    }

    /**
     * Autenticación reforzada del titular (SCA)
     */
    enum class ScaMode(val value: String) {
        NOT_REQUIRED("0"),
        REQUIRED("1")
    }

    companion object {
        const val MESSAGE_CODE = "0100"
        const val LENGTH_PREFIXED = false
    }
}
