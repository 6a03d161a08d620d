/*
 * Compresses and expands byte arrays with LZW. compress keys each pair of prefix code and next
 * byte into an open-addressed hash table, and it emits the prefix code when a pair is new.
 * decompress rebuilds the same codes as prefix and suffix chains and unwinds each code through a
 * stack. Both sides assign codes from 256 upward in the same order and stop at 4095.
 */
package com.lanranex.module.paymentpos.codec

// LZW with 12-bit codes; two codes are packed into three bytes.
// Any failure yields an empty result.
object LzwCodec {
    /**
     * This is more slots than the 3840 pair codes that compress can add, so probing always finds a
     * free slot.
     */
    private const val TABLE_SIZE = 4099
    private const val EMPTY = -1
    private const val MAX_CODES = 4096
    private const val BYTE_BITS = 8
    private const val NIBBLE_BITS = 4
    private const val BYTE_RANGE = 256
    private const val BYTE_MASK = 0xFF
    private const val NIBBLE_MASK = 0x0F

    private class TableEntry(var key: Int, var value: Int)
    /**
     * A code's decoded string is the prefix code's string followed by the suffix byte.
     */
    private class DictEntry(var prefix: Int, var suffix: Int)

    private class BitState {
        var nibblePending = false
        var pendingNibble = -1
        var position = 0
        var top = -1
        var stack = IntArray(MAX_CODES)
    }

    private class OutputBuffer {
        var output = byteArrayOf()
    }

    fun compress(data: ByteArray): ByteArray {
        val output = OutputBuffer()
        try {
            val table = Array(TABLE_SIZE) { TableEntry(0, 0) }
            val bits = BitState()

            resetTable(table)
            for (code in 0 until BYTE_RANGE) {
                insertEntry(table, EMPTY, code)
            }

            var nextCode = BYTE_RANGE
            if (data.isNotEmpty()) {
                // Bytes 0 to 255 are their own codes, so the first byte becomes the initial
                // prefix.
                var prefix = data[bits.position++].toInt() and BYTE_MASK

                while (bits.position < data.size) {
                    val current = data[bits.position++].toInt() and BYTE_MASK
                    // The key is unique per pair because the byte fills the low 8 bits: prefix
                    // 0x141 and byte 0x42 give key 0x14142.
                    val key = (prefix shl BYTE_BITS) + current
                    val found = lookupCode(table, key)

                    // For an unseen pair, emit the longest match, register the pair while codes
                    // remain, and restart from this byte.
                    if (found == EMPTY) {
                        bits.nibblePending = emitCode(prefix, bits, output)
                        if (nextCode < MAX_CODES) {
                            insertEntry(table, key, nextCode)
                            nextCode++
                        }
                        prefix = current
                    } else {
                        prefix = found
                    }
                }

                // An odd code count leaves a nibble, which is written as the high half of a final
                // byte, so a lone 0x123 becomes 0x12 0x30.
                bits.nibblePending = emitCode(prefix, bits, output)
                if (bits.nibblePending) {
                    output.output += (bits.pendingNibble shl NIBBLE_BITS).toByte()
                }
            }
        } catch (e: Exception) {
            output.output = byteArrayOf()
        }

        return output.output
    }

    private fun resetTable(table: Array<TableEntry>) {
        for (i in table.indices) {
            table[i] = TableEntry(EMPTY, 0)
        }
    }

    /**
     * Any occupied slot that findSlot returns throws, whether its key matches or not, and compress
     * then returns empty.
     */
    private fun insertEntry(table: Array<TableEntry>, key: Int, value: Int) {
        val slot = findSlot(table, key)
        val entry = table[slot]

        if (entry.key == EMPTY) {
            entry.key = key
            entry.value = value
        } else if (entry.key == key) {
            throw Exception("LZW, duplicate value")
        } else {
            throw Exception("LZW, table full")
        }
    }

    // Open addressing with linear probing.
    private fun findSlot(table: Array<TableEntry>, key: Int): Int {
        // Negative keys start at slot 0; after a full loop the occupied start slot is returned,
        // and insertEntry reports it as full.
        val start = (key % TABLE_SIZE).coerceAtLeast(0)
        var slot = start
        do {
            if (table[slot].key == EMPTY) return slot
            if (table[slot].key == key) return slot
            slot = (slot + 1) % TABLE_SIZE
        } while (slot != start)
        return slot
    }

    private fun lookupCode(table: Array<TableEntry>, key: Int): Int {
        val slot = findSlot(table, key)
        return if (table[slot].key != EMPTY && table[slot].key == key) {
            table[slot].value
        } else {
            EMPTY
        }
    }

    /**
     * For example, 0x123 then 0x456 become 0x12 0x34 0x56. nibblePending is not updated here, so
     * the caller must store the returned flag.
     */
    private fun emitCode(code: Int, bits: BitState, output: OutputBuffer): Boolean {
        if (bits.nibblePending) {
            val low = code and BYTE_MASK
            val high = (bits.pendingNibble shl NIBBLE_BITS) + (code shr BYTE_BITS)
            output.output += high.toByte()
            output.output += low.toByte()
        } else {
            bits.pendingNibble = code and NIBBLE_MASK
            val high = code shr NIBBLE_BITS
            output.output += high.toByte()
        }

        return !bits.nibblePending
    }

    fun decompress(data: ByteArray): ByteArray {
        val output = OutputBuffer()
        try {
            val table = arrayOfNulls<DictEntry>(MAX_CODES)
            val bits = BitState()

            var nextCode = BYTE_RANGE
            var previous = readCode(data, bits)

            if (previous >= 0) {
                // The first code is written as one byte; stack[top] always holds the first byte of
                // the latest decoded string.
                bits.top = 0
                bits.stack[0] = previous
                output.output += bits.stack[0].toByte()

                var current = readCode(data, bits)
                while (current >= 0) {
                    // For a known code, decode it, then register the previous string plus this
                    // string's first byte.
                    if (current < nextCode) {
                        emitString(table, current, bits, output)
                        if (nextCode < MAX_CODES) {
                            table[nextCode] = DictEntry(previous, bits.stack[bits.top])
                            nextCode++
                        }
                    } else {
                        // For an undefined code, its string is the previous string plus that
                        // string's first byte, so the entry is registered before decoding; any
                        // higher code throws.
                        table[nextCode] = DictEntry(previous, bits.stack[bits.top])
                        nextCode++
                        emitString(table, current, bits, output)
                    }
                    previous = current
                    current = readCode(data, bits)
                }
            }
        } catch (e: Exception) {
            output.output = byteArrayOf()
        }

        return output.output
    }

    /**
     * Returns -1 at the end. The padding byte from compress is read as the last code's tail, while
     * a lone leftover byte with no nibble pending throws and empties the result.
     */
    private fun readCode(bs: ByteArray, bits: BitState): Int {
        if (bits.position >= bs.size) return -1

        val low = bs[bits.position++].toInt() and BYTE_MASK
        val code = if (bits.nibblePending) {
            (bits.pendingNibble shl BYTE_BITS) + low
        } else {
            val next = bs[bits.position++].toInt()
            val value = ((low and BYTE_MASK) shl NIBBLE_BITS) + ((next and BYTE_MASK) shr NIBBLE_BITS)
            bits.pendingNibble = next and BYTE_MASK and NIBBLE_MASK
            value
        }

        bits.nibblePending = !bits.nibblePending
        return code
    }

    /**
     * Follows prefixes down to a single byte while pushing suffixes, then writes the stack
     * top-down: if 256 is 0x41+0x42, it pushes 0x42 and 0x41 and outputs 0x41 0x42.
     */
    private fun emitString(table: Array<DictEntry?>, code: Int, bits: BitState, output: OutputBuffer) {
        var c = code
        bits.top = -1
        while (c >= BYTE_RANGE) {
            bits.top++
            bits.stack[bits.top] = table[c]!!.suffix
            c = table[c]!!.prefix
        }

        bits.top++
        bits.stack[bits.top] = c

        for (i in bits.top downTo 0) {
            output.output += bits.stack[i].toByte()
        }
    }
}
