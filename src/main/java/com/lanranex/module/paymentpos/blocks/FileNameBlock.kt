/*
 * Encodes a file's name, count and checksum into fixed fields of 21, 8 and 33 bytes, framed
 * without the block type.
 */
package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.toPaddedBytes
import com.lanranex.module.paymentpos.util.NumberCodec

/**
 * Command block carrying the name of a file.
 */
class FileNameBlock : Block(CommandType.UPDATE_FILES, includeType = false) {

    // ---- Fields ----

    var fileName: String = ""
    /**
     * Passed to NumberCodec.padNumber with width 7 before being placed in its 8-byte field.
     */
    var fileCount: Int = 0
    var checksum: String = ""

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray =
        ByteArray(0) +
                fileName.toPaddedBytes(21) +
                NumberCodec.padNumber(fileCount, 7).toPaddedBytes(8) +
                checksum.toPaddedBytes(33)
}
