/*
 * Holds twenty-seven length-limited texts, one Boolean and one CardError selector for the record
 * tagged 169 at version 8, and turns them into a single byte array. Each setter passes the
 * incoming value through a helper from the superclass before storing it, so encode reads back
 * whatever that helper returned. encode joins the fields in a fixed order, padding each text to
 * its own limit, with the flag and the error mode written as single bytes between text22 and
 * text23. Each limit constant serves as both the setter's length check and the padding width, so
 * one number governs both.
 */
package com.lanranex.module.paymentpos.core.message.field.base.record

import com.lanranex.module.paymentpos.codes.CardError
import com.lanranex.module.paymentpos.util.toPaddedBytes

/** Solicitud base con múltiples campos y modos opcionales. */
class LargeRecord : FrameRequest(tag, version) {
    /** Campo de texto 1 (3). */
    var text1: String = ""
        set(value) {
            // The setter reads limit1, which is declared below it. This works because the ""
            // initializer goes straight into the backing field without calling the setter, so
            // limit1 already holds 3 by the time any caller assigns text1.
            field = limitLength(value, limit1)
        }
    private val limit1 = 3

    /** Campo de texto 2 (5). */
    var text2: String = ""
        set(value) {
            field = limitLength(value, limit2)
        }
    private val limit2 = 5

    /** Campo de texto 3 (11). */
    var text3: String = ""
        set(value) {
            field = limitLength(value, limit3)
        }
    private val limit3 = 11

    /** Campo de texto 4 (7). */
    var text4: String = ""
        set(value) {
            field = limitLength(value, limit4)
        }
    private val limit4 = 7

    /** Campo de texto 5 (3). */
    var text5: String = ""
        set(value) {
            field = limitLength(value, limit5)
        }
    private val limit5 = 3

    /** Campo de texto 6 (5). */
    var text6: String = ""
        set(value) {
            field = limitLength(value, limit6)
        }
    private val limit6 = 5

    /** Campo de texto 7 (65). */
    var text7: String = ""
        set(value) {
            field = limitLength(value, limit7)
        }
    private val limit7 = 65

    /** Campo de texto 8 (5). */
    var text8: String = ""
        set(value) {
            field = limitLength(value, limit8)
        }
    private val limit8 = 5

    /** Campo de texto 9 (17). */
    var text9: String = ""
        set(value) {
            field = limitLength(value, limit9)
        }
    private val limit9 = 17

    /** Campo de texto 10 (3). */
    var text10: String = ""
        set(value) {
            field = limitLength(value, limit10)
        }
    private val limit10 = 3

    /** Campo de texto 11 (7). */
    var text11: String = ""
        set(value) {
            field = limitLength(value, limit11)
        }
    private val limit11 = 7

    /** Campo de texto 12 (7). */
    var text12: String = ""
        set(value) {
            field = limitLength(value, limit12)
        }
    private val limit12 = 7

    /** Campo de texto 13 (3). */
    var text13: String = ""
        set(value) {
            field = limitLength(value, limit13)
        }
    private val limit13 = 3

    /** Campo de texto 14 (5). */
    var text14: String = ""
        set(value) {
            field = limitLength(value, limit14)
        }
    private val limit14 = 5

    /** Campo de texto 15 (9). */
    var text15: String = ""
        set(value) {
            field = limitLength(value, limit15)
        }
    private val limit15 = 9

    /** Campo de texto 16 (5). */
    var text16: String = ""
        set(value) {
            field = limitLength(value, limit16)
        }
    private val limit16 = 5

    /** Campo de texto 17 (5). */
    var text17: String = ""
        set(value) {
            field = limitLength(value, limit17)
        }
    private val limit17 = 5

    /** Campo de texto 18 (33). */
    var text18: String = ""
        set(value) {
            field = limitLength(value, limit18)
        }
    private val limit18 = 33

    /** Campo de texto 19 (21). */
    var text19: String = ""
        set(value) {
            field = limitLength(value, limit19)
        }
    private val limit19 = 21

    /** Campo de texto 20 (253). */
    var text20: String = ""
        set(value) {
            field = limitLength(value, limit20)
        }
    /**
     * At 253, limit20 is the widest field before the flag. The limits of text1 to text22 add up to
     * 483 (3+5+11+7+3+5+65+5+17+3+7+7+3+5+9+5+5+33+21+253+6+5), so this one field covers more than
     * half of that span.
     */
    private val limit20 = 253

    /** Campo de texto 21 (6). */
    var text21: String = ""
        set(value) {
            field = limitLength(value, limit21)
        }
    private val limit21 = 6

    /** Campo de texto 22 (5). */
    var text22: String = ""
        set(value) {
            field = limitLength(value, limit22)
        }
    private val limit22 = 5

    /** Bandera booleana. */
    var isFlag: Boolean = false
        set(value) {
            // markValidFlag is called for false as well as true, so assigning false still goes
            // through the helper instead of being skipped.
            field = markValidFlag(value)
        }
    private val limitFlagA = 1

    /** Selector modo de error. */
    var mode: CardError = CardError.NONE
        set(value) {
            field = markValidEnum(value)
        }
    private val limitFlagB = 1

    /** Campo de texto 23 (129). */
    var text23: String = ""
        set(value) {
            // text23 starts right after the flag byte and the mode byte, so its offset, and that
            // of every text after it, depends on both of those staying exactly one byte wide.
            field = limitLength(value, limit23)
        }
    private val limit23 = 129

    /** Campo de texto 24 (7). */
    var text24: String = ""
        set(value) {
            field = limitLength(value, limit24)
        }
    private val limit24 = 7

    /** Campo de texto 25 (33). */
    var text25: String = ""
        set(value) {
            field = limitLength(value, limit25)
        }
    private val limit25 = 33

    /** Campo de texto 26 (3). */
    var text26: String = ""
        set(value) {
            field = limitLength(value, limit26)
        }
    private val limit26 = 3

    /** Campo de texto 27 (7). */
    var text27: String = ""
        set(value) {
            field = limitLength(value, limit27)
        }
    private val limit27 = 7

    /**
     * tag and version are the two values handed to FrameRequest in the class header. encode never
     * writes them, so changing either alters how the record is identified, not the body it
     * produces.
     */
    companion object {
        /** Tag identificador del registro. */
        const val tag: Short = 169

        /** Número de versión del registro. */
        const val version: Byte = 8
    }

    /** Codifica todos los campos en orden definido. */
    override fun encode(): ByteArray {
        // This sequence is the byte layout, and inserting or moving a line shifts every later
        // field. text1 to text22 come first, then the flag as 1 for true or 0 for false, then
        // mode.value.toByte(), then text23 to text27, whose limits add up to 179 (129+7+33+3+7).
        return byteArrayOf()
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
            .plus(text13.toPaddedBytes(limit13))
            .plus(text14.toPaddedBytes(limit14))
            .plus(text15.toPaddedBytes(limit15))
            .plus(text16.toPaddedBytes(limit16))
            .plus(text17.toPaddedBytes(limit17))
            .plus(text18.toPaddedBytes(limit18))
            .plus(text19.toPaddedBytes(limit19))
            .plus(text20.toPaddedBytes(limit20))
            .plus(text21.toPaddedBytes(limit21))
            .plus(text22.toPaddedBytes(limit22))
            .plus(if (isFlag) 1.toByte() else 0.toByte())
            .plus(mode.value.toByte())
            .plus(text23.toPaddedBytes(limit23))
            .plus(text24.toPaddedBytes(limit24))
            .plus(text25.toPaddedBytes(limit25))
            .plus(text26.toPaddedBytes(limit26))
            .plus(text27.toPaddedBytes(limit27))
    }
}
