package com.lanranex.module.paymentpos.util

import com.lanranex.module.paymentpos.codec.CodecProvider

internal fun String.trimControlChars(): String {
    var i = 0
    var end = this.length
    // Only NUL characters are stripped, at both ends; with none present the same instance is
    // returned.
    while (i < this.length && this[i] <= 0.toChar()) i++
    while (i < end && this[end - 1] <= 0.toChar()) end--
    return if (i > 0 || end < this.length) this.substring(i, end) else this
}

/**
 * Two hex digits per byte, either case; an odd length makes the last substring throw.
 */
internal fun String.hexToBytes(): ByteArray = ByteArray(length / 2).let { ret ->
    for (i in 0..lastIndex step 2) {
        ret[i / 2] = this.substring(i, i + 2).toInt(16).toByte()
    }
    ret
}

internal fun String.hexToString(): String = hexToBytes().decodeToString()

/**
 * Bytes after the text stay zero; text longer than size throws, and bytes of multi-byte characters
 * that run past size are dropped.
 */
internal fun String.toPaddedBytes(size: Int): ByteArray = this.encodeToByteArray().let { bytes ->
    ByteArray(size).also { bytes.copyInto(it, 0, 0, if (length > size) length else minOf(bytes.size, size)) }
}

internal fun String.transform(): String = CodecProvider.INSTANCE.stringCodec.decodeToText(this)
