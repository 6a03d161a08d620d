/*
 * Decodes standard Base64 text to raw bytes, or to a UTF-8 string through decodeToText.
 */
package com.lanranex.module.paymentpos.codec

import java.util.Base64

object Base64Decoder : StringCodec {
    override fun decode(src: String): ByteArray =
        Base64.getDecoder().decode(src)

    override fun decodeToText(src: String): String =
        decode(src).decodeToString()
}
