/*
 * Byte array helpers for big-endian short and int reads, uppercase hex text, trailing-zero
 * trimming and subsequence search; transform passes the array to the codec provider's byte codec.
 */
package com.lanranex.module.paymentpos.util

import com.lanranex.module.paymentpos.codec.CodecProvider

/**
 * Walks back from the end past zero bytes and copies up to the last non-zero byte, so an empty or
 * all-zero array gives an empty array.
 */
fun ByteArray.trimTrailingZeros(): ByteArray {
    var i = lastIndex
    while (i >= 0 && this[i] == 0.toByte()) i--
    return this.copyOfRange(0, i + 1)
}

fun ByteArray.toShort(): Short = readShort(0)

/**
 * Masking with 0xFF stops negative bytes from sign-extending; bytes 0x12, 0x34 read as 0x1234.
 */
fun ByteArray.readShort(index: Int = 0): Short =
    ((this[index].toInt() and 0xFF) shl 8 or (this[index + 1].toInt() and 0xFF)).toShort()

fun ByteArray.readInt(index: Int = 0): Int =
    (this[index].toInt() and 0xFF) shl 24 or
            ((this[index + 1].toInt() and 0xFF) shl 16) or
            ((this[index + 2].toInt() and 0xFF) shl 8) or
            (this[index + 3].toInt() and 0xFF)

fun ByteArray.toHex(): String = toHex(size)

fun ByteArray.toHex(count: Int): String {
    val hexChars = "0123456789ABCDEF".toCharArray()
    val out = CharArray(count * 2)
    repeat(count) { i ->
        val v = this[i].toInt() and 0xFF
        out[i * 2] = hexChars[v ushr 4]
        out[i * 2 + 1] = hexChars[v and 0x0F]
    }
    return out.concatToString()
}

/**
 * Returns the first match start at or after startFrom, or -1; searching [1,1,2] for [1,2] breaks
 * at index 1, rescans from index 1 and returns 1.
 */
fun ByteArray.indexOf(element: ByteArray, startFrom: Int = 0): Int {
    require(element.isNotEmpty()) { "non-empty byte sequence is required" }
    require(startFrom >= 0) { "startFrom must be non-negative" }

    var matched = 0
    var matchStart = startFrom

    var i = startFrom
    while (i < this.size) {
        if (this[i] == element[matched]) {
            if (matched++ == 0) matchStart = i
            if (matched == element.size) {
                return matchStart
            }
        } else if (matched > 0) {
            // A broken partial match starts again from the byte after its first one
            i = matchStart
            matched = 0
        }
        i++
    }

    return -1
}

fun ByteArray.transform(): ByteArray = CodecProvider.INSTANCE.byteCodec.process(this)
