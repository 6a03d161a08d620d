/*
 * Mutable holder for session counters and card data parsed from one message. startSession counts a
 * session and clears retries. recordRetry counts a retry and drops cardholder verification.
 * canRetry allows retries while fewer than three are recorded. parseMessage reads fixed-width
 * fields into the card properties.
 */
package com.lanranex.module.paymentpos.transaction

import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.IncomingKeyMessage
import com.lanranex.module.paymentpos.util.hexToString

class TransactionState {

    var sessionCount: Int = 0
    var version: String = ""
    var merchantId: String = ""
    var terminalId: String = ""
    var limit: Int = 0

    var retryCount: Int = 0
    var cardholderVerified: Boolean = false
    var statusRecord: IncomingKeyMessage? = null
    var amount: String = ""
    var dateTime: String = ""
    var cardNumber: String = ""
    var expiry: String = ""
    var track: String = ""
    var cryptogram: String = ""
    var transactionType: String = ""

    fun startSession() {
        this.sessionCount += 1
        this.retryCount = 0
    }

    fun recordRetry() {
        this.retryCount += 1
        this.cardholderVerified = false
    }

    fun canRetry(): Boolean {
        return retryCount < 3
    }

    /**
     * Needs at least 70 characters, or 108 when the decoded code is 014; shorter input makes
     * substring throw StringIndexOutOfBoundsException.
     */
    fun parseMessage(data: String) {
        // The first four characters are never read.
        var index = 4

        val transactionCode = data.substring(index, index + 6).hexToString()
        index += 6
        amount = data.substring(index, index + 6).hexToString()
        index += 6

        // card number and expiry are only present for transaction code "014"
        if(transactionCode == "014"){
            cardNumber = data.substring(index, index + 32)
            index += 32
            expiry = data.substring(index, index + 6)
            index += 6
        }

        // Track starts at offset 16 without code 014, or at offset 54 with it.
        track = data.substring(index, index + 32)
        index += 32
        cryptogram = data.substring(index, index + 6)
        index += 6

        // the next 4 characters are skipped
        index += 4
        dateTime = data.substring(index, index + 8)
        index += 8
        transactionType = data.substring(index, index + 4).hexToString()
    }
}
