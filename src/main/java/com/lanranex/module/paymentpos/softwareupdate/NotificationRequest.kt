/*
 * Builds the outgoing notification reply with code 0210. encode emits only the four-digit status
 * value as bytes, and the inherited FramedMessage logic splits it into frames without a length
 * prefix.
 */
package com.lanranex.module.paymentpos.softwareupdate

/**
 * Indica si la notificación fue aceptada.
 */
class NotificationRequest : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    var status: NotificationStatus = NotificationStatus.ACCEPTED

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        sb.append(status.value)
        return sb.toString().encodeToByteArray()
    }

    /**
     * The codes skip 0002. The default ACCEPTED encodes as "0001".
     */
    enum class NotificationStatus(val value: String) {
        /**
         * Notificación error
         */
        ERROR("0000"),

        /**
         * Notificación aceptada
         */
        ACCEPTED("0001"),

        /**
         * Notificación aceptada/Mostrar mensaje de espera
         */
        ACCEPTED_SHOW_WAIT_MESSAGE("0003")
    }

    companion object {
        const val MESSAGE_CODE = "0210"
        const val LENGTH_PREFIXED = false
    }
}
