package com.lanranex.module.paymentpos.core.runtime

import java.io.File

/**
 * Small wrapper around the file at the given path.
 */
internal class LocalFile(private val path: String) {
    private val file = File(path)

    val exists: Boolean get() = file.exists()
    fun readBytes(): ByteArray = file.readBytes()
    fun writeBytes(data: ByteArray) = file.writeBytes(data)
    /**
     * The delete result is ignored, so a missing file or a failed delete passes silently.
     */
    fun delete() {
        file.delete()
    }

    fun writeText(text: String) {
        // Replaces any existing content and writes UTF-8.
        file.writeText(text)
    }
}
