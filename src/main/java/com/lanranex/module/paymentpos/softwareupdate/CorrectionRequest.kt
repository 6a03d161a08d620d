package com.lanranex.module.paymentpos.softwareupdate

import com.lanranex.module.paymentpos.version.PupVersion

/**
 * Indica si la lectura de la tarjeta es correcta y si se acepta la operación.
 * A partir de PUP 1.8.4 añade dos textos separados por '%'.
 *
 * @param specificationsVersion Versión de las especificaciones PUP.
 */
class CorrectionRequest(private val specificationsVersion: PupVersion) : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    /**
     * The default sends "0003", which shows the wait message.
     */
    var status: CorrectionStatus = CorrectionStatus.CORRECT_READ_SHOW_WAIT_MESSAGE
    var primaryText: String = ""
    var secondaryText: String = ""

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(status.value)
        // Versions before PUP_1_8_4 send only the status, and both texts are dropped. From
        // PUP_1_8_4 on, empty texts still give "0003%%". A '%' inside a text shifts the fields.
        if (specificationsVersion >= PupVersion.PUP_1_8_4) {
            sb.append("%")
            sb.append(primaryText)
            sb.append("%")
            sb.append(secondaryText)
        }
        return sb.toString().encodeToByteArray()
    }

    enum class CorrectionStatus(val value: String) {
        /**
         * Read/Operación denegada
         */
        CORRECT_READ_OPERATION_DENIED("0000"),

        /**
         * Read/Operación aceptada
         */
        CORRECT_READ_OPERATION_ACCEPTED("0001"),

        /**
         * Lectura incorrecta
         */
        INCORRECT_READ("0002"),

        /**
         * Read/Mostrar mensaje de espera
         */
        CORRECT_READ_SHOW_WAIT_MESSAGE("0003")
    }

    companion object {
        const val MESSAGE_CODE = "0020"
        const val LENGTH_PREFIXED = false
    }
}
