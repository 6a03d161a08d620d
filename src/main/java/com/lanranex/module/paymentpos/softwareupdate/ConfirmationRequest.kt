package com.lanranex.module.paymentpos.softwareupdate

/**
 * Mensaje de confirmación; puede pedir además destrabar la tarjeta.
 */
class ConfirmationRequest : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    var confirmationType: ConfirmationType = ConfirmationType.OK_CONFIRMATION

    /**
     * The body is only the four-character type, so UNSTUCK_CARD encodes as "0001".
     */
    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(confirmationType.value)
        return sb.toString().encodeToByteArray()
    }

    enum class ConfirmationType(val value: String) {
        /**
         * Confirmación OK (sin impacto)
         */
        OK_CONFIRMATION("0000"),

        /**
         * Destrabar tarjeta
         */
        UNSTUCK_CARD("0001")
    }

    companion object {
        const val MESSAGE_CODE = "6012"
        const val LENGTH_PREFIXED = false
    }
}
