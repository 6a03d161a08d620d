package com.lanranex.module.paymentpos.core.terminal.update.events

import com.lanranex.module.paymentpos.core.runtime.Crypto
import com.lanranex.module.paymentpos.util.toHex

internal data class UpdateFile(val name: String, val size: Int, val hash: String) {

    var content: ByteArray = byteArrayOf()
        private set

    fun appendContent(data: ByteArray, end: Int) {
        content += data.copyOfRange(0, end)
    }

    // Compares the expected hash with the digest of the received content, ignoring case
    fun verifyHash(): Boolean {
        return try {
            hash.uppercase() == Crypto.md5(content).toHex().uppercase()
        }
        catch (ex: Exception) {
            false
        }
    }
}
