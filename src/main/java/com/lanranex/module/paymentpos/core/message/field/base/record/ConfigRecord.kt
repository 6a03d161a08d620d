package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.codes.EntryMode
import com.lanranex.module.paymentpos.codes.TapMethod
import com.lanranex.module.paymentpos.codes.TransactionReason
import com.lanranex.module.paymentpos.codes.YesNo
import com.lanranex.module.paymentpos.util.toPaddedBytes

/** Registro de configuración con modo de entrada, textos y modos enumerados. */
class ConfigRecord : FrameRequest(tag, version) {
    /** Modo de entrada. */
    var entryMode: EntryMode = EntryMode.NONE
        set(value) {
            // Any assignment marks the record valid, EntryMode.NONE included. The initial NONE
            // bypasses the setter.
            field = markValidEnum(value)
        }
    private val entryModeLimit = 1

    /** Cadena de hasta 129 caracteres. */
    var text1: String = ""
        set(value) {
            // Over 129 characters stores "" rather than keeping the previous text. Every text
            // setter in this class shares this rule.
            field = limitLength(value, limit1)
        }
    private val limit1 = 129

    /** Cadena de hasta 27 caracteres. */
    var text2: String = ""
        set(value) {
            field = limitLength(value, limit2)
        }
    private val limit2 = 27

    /** Cadena de hasta 17 caracteres. */
    var text3: String = ""
        set(value) {
            field = limitLength(value, limit3)
        }
    private val limit3 = 17

    /** Cadena de hasta 5 caracteres. */
    var text4: String = ""
        set(value) {
            field = limitLength(value, limit4)
        }
    private val limit4 = 5

    /** Cadena de hasta 5 caracteres. */
    var text5: String = ""
        set(value) {
            field = limitLength(value, limit5)
        }
    private val limit5 = 5

    /** Cadena de hasta 7 caracteres. */
    var text6: String = ""
        set(value) {
            field = limitLength(value, limit6)
        }
    private val limit6 = 7

    /** Cadena de hasta 7 caracteres. */
    var text7: String = ""
        set(value) {
            field = limitLength(value, limit7)
        }
    private val limit7 = 7

    /** Cadena de hasta 5 caracteres. */
    var text8: String = ""
        set(value) {
            field = limitLength(value, limit8)
        }
    private val limit8 = 5

    /** Cadena de hasta 7 caracteres. */
    var text9: String = ""
        set(value) {
            field = limitLength(value, limit9)
        }
    private val limit9 = 7

    /** Cadena de hasta 5 caracteres. */
    var text10: String = ""
        set(value) {
            field = limitLength(value, limit10)
        }
    private val limit10 = 5

    /** Cadena de hasta 161 caracteres. */
    var text11: String = ""
        set(value) {
            field = limitLength(value, limit11)
        }
    private val limit11 = 161

    /** Cadena de hasta 3 caracteres. */
    var text12: String = ""
        set(value) {
            field = limitLength(value, limit12)
        }
    private val limit12 = 3

    /** Elección Sí/No. */
    var choice: YesNo = YesNo.NO
        set(value) {
            // Any assignment marks valid, NO included, so isValid does not show whether a choice
            // was made.
            field = markValidEnum(value)
        }
    private val choiceSize = 1

    /** Modo de transacción. */
    var mode: TransactionReason = TransactionReason.NONE
        set(value) {
            field = markValidEnum(value)
        }
    private val modeSize = 1

    /** Nivel de toque. */
    var level: TapMethod = TapMethod.NONE
        set(value) {
            field = markValidEnum(value)
        }
    private val levelSize = 1

    companion object {
        /** Tag identificador del registro. */
        const val tag: Short = 165

        /** Número de versión del registro. */
        const val version: Byte = 19
    }

    /** Codifica los campos en orden definido. */
    override fun encode(): ByteArray {
        // Order here is the byte layout, and moving a line shifts every later field. entryMode.value
        // comes first, padded to entryModeLimit. Then come twelve texts whose limits add up to 378
        // (129+27+17+5+5+7+7+5+7+5+161+3). choice is written as a single raw byte, while mode and
        // level each go through toPaddedBytes with size 1.
        return byteArrayOf()
            .plus(entryMode.value.toPaddedBytes(entryModeLimit))
            .plus(text1.toPaddedBytes(limit1))
            .plus(text2.toPaddedBytes(limit2))
            .plus(text3.toPaddedBytes(limit3))
            .plus(text4.toPaddedBytes(limit4))
            .plus(text5.toPaddedBytes(limit5))
            .plus(text6.toPaddedBytes(limit6))
            .plus(text7.toPaddedBytes(limit7))
            .plus(text8.toPaddedBytes(limit8))
            .plus(text9.toPaddedBytes(limit9))
            .plus(text10.toPaddedBytes(limit10))
            .plus(text11.toPaddedBytes(limit11))
            .plus(text12.toPaddedBytes(limit12))
            .plus(choice.value.toByte())
            .plus(mode.value.toPaddedBytes(modeSize))
            .plus(level.value.toPaddedBytes(levelSize))
    }
}
