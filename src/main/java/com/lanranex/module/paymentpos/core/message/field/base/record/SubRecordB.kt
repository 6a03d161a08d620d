package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.util.toPaddedBytes

/** Solicitud base con un único texto corto. */
class SubRecordB : FrameRequest(tag, version) {
    /** Cadena de hasta 4 caracteres. */
    var text: String = ""
        set(value) {
            // More than four characters stores "" and leaves isValid as it was. An accepted value
            // marks the record valid.
            field = limitLength(value, limit)
        }
    private val limit = 4

    companion object {
        /** Tag identificador del registro. */
        const val tag: Short = 164

        /** Número de versión del registro. */
        const val version: Byte = 2
    }

    /** Codifica el texto padded. */
    override fun encode(): ByteArray {
        // This is the only field, encoded with the same limit the setter enforces.
        return byteArrayOf()
            .plus(text.toPaddedBytes(limit))
    }
}
