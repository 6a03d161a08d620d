/*
 * Base for incoming messages that split a byte array into fixed-width text fields. Subclasses
 * implement parse and call readString at running offsets.
 */
package com.lanranex.module.paymentpos.message.parser

import com.lanranex.module.paymentpos.message.base.FieldBase
import com.lanranex.module.paymentpos.util.trimControlChars

abstract class FieldMessage protected constructor(
    typeId: Short,
    revision: Byte,
) : FieldBase(typeId, revision) {
    abstract fun parse(data: ByteArray): Unit

    /**
     * Copies bytes from offset up to offset + length, decodes them as UTF-8 and applies
     * trimControlChars. A range past the end of the array throws.
     */
    protected fun readString(data: ByteArray, offset: Int, length: Int): String =
            data.copyOfRange(offset, offset + length)
                .decodeToString().trimControlChars()

    /**
     * JvmName is required because this extension otherwise compiles to the same JVM signature as
     * the member above.
     */
    @JvmName("readStringOf")
    protected fun ByteArray.readString(offset: Int, length: Int): String = readString(this, offset, length)
}
