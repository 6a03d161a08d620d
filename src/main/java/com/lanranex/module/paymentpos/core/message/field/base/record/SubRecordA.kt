package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.util.toPaddedBytes

/** Solicitud base con campos de texto compactos. */
class SubRecordA : FrameRequest(tag, version) {
    /** Cadena de hasta 2 caracteres. */
    var textA: String = ""
        set(value) {
            // An over-long value does not keep the old text; the setter stores "" instead. The
            // initial "" bypasses the setter, so isValid stays false until some assignment is
            // accepted.
            field = limitLength(value, limitA)
        }
    private val limitA = 2

    /** Cadena de hasta 4 caracteres. */
    var textB: String = ""
        set(value) {
            field = limitLength(value, limitB)
        }
    private val limitB = 4

    /** Cadena de hasta 9 caracteres. */
    var textC: String = ""
        set(value) {
            field = limitLength(value, limitC)
        }
    private val limitC = 9

    /** Cadena de hasta 4 caracteres. */
    var textD: String = ""
        set(value) {
            field = limitLength(value, limitD)
        }
    private val limitD = 4

    companion object {
        /** Tag identificador del registro. */
        const val tag: Short = 163

        /** Número de versión del registro. */
        const val version: Byte = 2
    }

    /** Codifica los campos en orden de declaración. */
    override fun encode(): ByteArray {
        // Field order here is the byte layout. The four limits add up to 19 (2+4+9+4).
        return byteArrayOf()
            .plus(textA.toPaddedBytes(limitA))
            .plus(textB.toPaddedBytes(limitB))
            .plus(textC.toPaddedBytes(limitC))
            .plus(textD.toPaddedBytes(limitD))
    }
}
