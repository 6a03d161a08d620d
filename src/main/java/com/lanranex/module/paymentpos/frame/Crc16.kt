/*
 * Computes a 16-bit CRC over a byte range with a 256-entry lookup table built once from the
 * reflected polynomial 0xA001, starting from zero with no final XOR; verify compares that value
 * with a checksum read from a byte array.
 */
package com.lanranex.module.paymentpos.frame

import com.lanranex.module.paymentpos.util.readShort

internal object Crc16 {

    private val table: IntArray = createTable(0xA001)

    private fun createTable(polynomial: Int): IntArray =
        IntArray(256).also { arr ->
            for (i in 0..255) {
                var value = i
                for (j in 0..7) {
                    value = if (value and 1 != 0)
                        (value shr 1) xor polynomial
                    else
                        value shr 1
                }
                arr[i] = value
            }
        }

    fun computeCrc(
        data: ByteArray,
        offset: Int = 0,
        length: Int = data.size - offset
    ): Short {

        var result = 0

        for (i in offset until offset + length) {
            // The low byte of the running CRC, XORed with the input byte, picks the table entry;
            // an empty range returns 0.
            val index = (result and 0xFF) xor (data[i].toInt() and 0xFF)
            result = (result shr 8) xor (table[index] and 0xFFFF)
        }

        return result.toShort()
    }

    fun verify(
        data: ByteArray,
        offset: Int,
        length: Int,
        checksum: ByteArray
    ): Boolean =
        computeCrc(data, offset, length) == checksum.readShort(0)
}
