/*
 * Holds a single text field of up to 1024 octets, which parse reads from the start of the byte
 * array through the same limitLength setter used for assignments from code.
 */
package com.lanranex.module.paymentpos.message.parser

@Suppress("unused", "MemberVisibilityCanBePrivate")
class ExtendedDataMessage : FieldMessage(MESSAGE_TYPE, MESSAGE_VERSION) {

    companion object {
        const val MESSAGE_TYPE: Short = 0x7B
        const val MESSAGE_VERSION: Byte = 0x02
    }

    /**
     * Limited to 1024 octets
     */
    var data: String = ""
        set(value) {
            field = limitLength(value, dataLength)
        }
    private val dataLength = 1024

    override fun parse(data: ByteArray) {
        var offset = 0

        // this.data names the property, because the parameter named data shadows it inside parse.
        this.data = data.readString(offset, this.dataLength)
        offset += this.dataLength
    }
}
