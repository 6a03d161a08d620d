package com.lanranex.module.paymentpos.softwareupdate

/**
 * Envía dos textos precedidos de su longitud, un separador y un texto final.
 */
class ReceiptRequest : FramedMessage(MESSAGE_CODE, LENGTH_PREFIXED) {
    var headerText: String = ""
    var bodyText: String = ""
    var separator: String = "%"
    var trailer: String = ""

    override fun encode(): ByteArray {
        val sb: StringBuilder = StringBuilder()
        // Lengths are character counts, so "Hola" becomes "04Hola". padStart does not truncate, so
        // a header over 99 characters writes three digits.
        sb.append(headerText.length.toString().padStart(2, '0')) // longitud de headerText (2 dígitos)
        sb.append(headerText)
        sb.append(bodyText.length.toString().padStart(3, '0')) // longitud de bodyText (3 dígitos)
        sb.append(bodyText)
        sb.append(separator)
        sb.append(trailer)
        return sb.toString().encodeToByteArray()
    }

    companion object {
        const val MESSAGE_CODE = "1002"
        const val LENGTH_PREFIXED = false
    }
}
