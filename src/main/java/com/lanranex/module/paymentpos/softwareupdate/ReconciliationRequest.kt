/*
 * Builds the reconciliation reply with code 0070, which, unlike the other requests here, is
 * length-prefixed. encode writes the four-digit status and then both texts, each one introduced by
 * '%'.
 */
package com.lanranex.module.paymentpos.softwareupdate

/**
 * Indica si se acepta o deniega, seguido de dos textos separados por '%'.
 */
class ReconciliationRequest : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    var status: ReconciliationStatus = ReconciliationStatus.ACCEPTED
    var firstText: String = ""
    var secondText: String = ""

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(status.value)
        // With the defaults the payload is "0000%%", seven bytes, because both separators are
        // written even when the texts are empty.
        sb.append("%")
        sb.append(firstText)
        sb.append("%")
        sb.append(secondText)
        return sb.toString().encodeToByteArray()
    }

    enum class ReconciliationStatus(val value: String) {
        /**
         * Aceptado
         */
        ACCEPTED("0000"),

        /**
         * Denegado
         */
        DENIED("0001")
    }

    companion object {
        const val MESSAGE_CODE = "0070"
        const val LENGTH_PREFIXED = true
    }
}
