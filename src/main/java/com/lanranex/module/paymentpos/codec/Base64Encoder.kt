/*
 * Encodes bytes as standard Base64, returned either as ASCII bytes from process or as a String
 * from toText.
 */
package com.lanranex.module.paymentpos.codec

import java.util.Base64

object Base64Encoder : ByteCodec {
    override fun process(src: ByteArray): ByteArray =
        Base64.getEncoder().encode(src)

    override fun toText(src: ByteArray): String =
        Base64.getEncoder().encodeToString(src)
}
