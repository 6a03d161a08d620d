/*
 * Encodes one chunk of file contents as a size field followed by a fixed 1025-byte buffer, framed
 * without the block type.
 */
package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.toPaddedBytes
import com.lanranex.module.paymentpos.util.NumberCodec

/**
 * Command block carrying file data in a fixed 1025-byte buffer.
 */
class FileDataBlock : Block(CommandType.UPDATE_FILES, includeType = false) {

    // ---- Fields ----

    var fileData: ByteArray? = null

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray {
        // fileData must be set and hold at most 1025 bytes, or encoding throws.
        val packetSize = fileData!!.size
        val buffer = ByteArray(1025)
        // Unused buffer bytes stay zero: 300 bytes of data leave indices 300 to 1024 zero.
        fileData!!.copyInto(buffer)
        return ByteArray(0) +
                NumberCodec.padNumber(packetSize, 4)
                    .toPaddedBytes(5) +
                buffer
    }
}
