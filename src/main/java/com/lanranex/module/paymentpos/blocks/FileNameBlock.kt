package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.core.util.padFromStart
import com.lanranex.module.paymentpos.core.util.padFront

/**
 * Command block carrying the name of a file.
 */
class FileNameBlock : Block(CommandType.UPDATE_FILES, terminated = false) {

    // ---- Fields ----

    var fileName: String = ""
    /**
     * Written after the 21-byte name into an 8-byte field.
     */
    var fileCount: Int = 0
    /**
     * Fills the last 33 bytes of the payload.
     */
    var checksum: String = ""

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray =
        ByteArray(0) +
                fileName.padFromStart(toSize = 21) +
                fileCount.padFront(7).padFromStart(toSize = 8) +
                checksum.padFromStart(toSize = 33)
}
