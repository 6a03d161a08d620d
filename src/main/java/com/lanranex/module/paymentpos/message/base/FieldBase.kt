package com.lanranex.module.paymentpos.message.base

/** Base para registros de tag/versión con validación de longitud/enum. */
open class FieldBase protected constructor(
    val tag: Short,
    val code: Byte
) {
    /** Indica si algún valor ha sido aceptado; una vez marcado no se desmarca solo. */
    var isValid: Boolean = false
        protected set

    /**
     * Devuelve [value] si su longitud no supera [max] (con [max] >= 1) y marca [isValid];
     * en otro caso devuelve [defaultValue] sin marcar nada.
     */
    protected fun limitLength(value: String, max: Int, defaultValue: String = ""): String {
        // With max of zero or less nothing is ever accepted, so only defaultValue comes back.
        val ok = max >= 1 && value.length <= max
        return if (ok) {
            // Nothing here resets it to false, so one accepted value keeps the record valid
            // through later rejections.
            isValid = true
            value
        } else {
            defaultValue
        }
    }

    /** Helper para valores enum; siempre marca válido. */
    protected fun <T : Enum<T>> markValidEnum(value: T): T {
        isValid = true
        return value
    }

    /** Helper para banderas Boolean; siempre marca válido. */
    protected fun markValidFlag(value: Boolean): Boolean {
        isValid = true
        return value
    }
}
