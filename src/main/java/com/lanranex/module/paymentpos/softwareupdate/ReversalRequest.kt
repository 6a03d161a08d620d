package com.lanranex.module.paymentpos.softwareupdate

/**
 * Indica si la reversa fue aceptada o si la lectura fue incorrecta.
 */
class ReversalRequest : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    /**
     * ACCEPTED ("0001") is sent unless changed. No entry encodes "0000".
     */
    var status: ReversalStatus = ReversalStatus.ACCEPTED

    /**
     * The body is only the four-character status code.
     */
    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(status.value)
        return sb.toString().encodeToByteArray()
    }

    enum class ReversalStatus(val value: String) {
        /**
         * Reversa/Aceptada (lectura incorrecta demostrada)
         */
        ACCEPTED("0001"),

        /**
         * Reversa/Lectura incorrecta en centro autorizador
         */
        INCORRECT("0002"),

        /**
         * Reversa/Aceptada (lectura incorrecta demostrada)/Mostrar mensaje de espera
         */
        ACCEPTED_SHOW_WAIT_MESSAGE("0003")
    }

    companion object {
        const val MESSAGE_CODE = "0310"
        const val LENGTH_PREFIXED = false
    }
}
