package com.lanranex.module.paymentpos.softwareupdate

/**
 * Respuesta al request de firma digital.
 */
class SignatureResponse: FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    /**
     * ERROR is sent unless a status is set before encoding.
     */
    var signatureStatus: SignatureStatus = SignatureStatus.ERROR

    /**
     * The body is only the four-character status code.
     */
    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(signatureStatus.value)
        return sb.toString().encodeToByteArray()
    }

    enum class SignatureStatus(val value: String) {
        /**
         * Error
         */
        ERROR("0000"),

        /**
         * Solicitud leída, no hay acciones disponibles
         */
        READ_RECEIVED_NO_ACTIONS("0001"),

        /**
         * Firma digital recibida
         */
        DIGITAL_SIGNATURE_RECEIVED("0002")
    }

    companion object {
        const val MESSAGE_CODE = "0112"
        const val LENGTH_PREFIXED = false
    }
}
