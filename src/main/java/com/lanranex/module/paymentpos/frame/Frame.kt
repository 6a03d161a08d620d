package com.lanranex.module.paymentpos.frame

import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.command.ControlCode
import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.util.NumberCodec
import com.lanranex.module.paymentpos.util.ShortCodec

/**
 * Representation of a Frame exchanged with the POS device. If [includeType] is set,
 * the code of the [blockType] is written before the [data].
 */
class Frame(
    val blockType: CommandType,
    val data: ByteArray,
    val includeType: Boolean = true
) {

    /**
     * Function to generate the bytes to send to the POS device.
     *
     */
    fun serialize(): ByteArray {
        var frame = byteArrayOf()
        try {

            // Wire layout: STX, 4-byte length of the compressed block, block, ETX, then a CRC16
            // over every earlier byte, STX and ETX included.
            var blockBytes = byteArrayOf()
            // Add code block type to block bytes.
            if (this.includeType) {
                // Only the low byte of the type code is sent, matching the single byte parse reads
                // back at index 0.
                blockBytes += this.blockType.value.code.toByte()
            }
            // Concatenate the different data blocks.
            blockBytes += this.data

            // Encode the block.
            val encodedBlock = LzwCodec.compress(blockBytes)

            // Append control characters to frame.
            frame += ControlCode.STX.value     // frame opening
            // Read and append data length bytes.
            frame += NumberCodec.intToBytes(encodedBlock.size)
            // Append block.
            frame += encodedBlock
            // Append control characters to frame.
            frame += ControlCode.ETX.value    // frame closing

            // CRC16 bytes.
            frame += ShortCodec.shortToBytes(Crc16.computeCrc(frame))
        } catch (ex: Exception) {
            Logger.error("Unable to serialize frame ${ex.message}")
        }
        // Callers never see an exception; after a failure they get whatever was appended before
        // it, possibly an empty array.
        return frame
    }

    companion object Parser {
        const val STX_SIZE = 1
        const val LENGTH_FIELD_SIZE = 4
        const val FORMAT_VERSION = 1
        const val ENCODING_BASIC = 1
        const val ENCODING_EXTENDED = 2

        /**
         * Function to parse a received frame of bytes into a Frame object.
         *
         * @param frameBytes Received bytes from POS.
         * @param dataLength Number of bytes of the frame that were read.
         */
        fun parse(frameBytes: ByteArray, dataLength: Int): Frame? {
            // The block is located from dataLength alone: from index 5 up to dataLength - 3; for
            // example, dataLength 20 gives bytes 5 to 16.
            return try {

                //
                // Minimal size for a frame: 2 (STX, ETX) + 4 (data length) + 2 (CRC16)
                //
                if (dataLength < LENGTH_FIELD_SIZE + 2 + 2) {
                    throw IllegalArgumentException("The frame read was too small")
                }
                // Decode the block between the header and the trailer
                var unencodedBlock = LzwCodec.decompress(
                    frameBytes.copyOfRange(LENGTH_FIELD_SIZE + 1, dataLength - 1 - 2)
                )

                // An empty decoded block throws here and ends as null.
                val commandTypeCode = unencodedBlock[0]
                // Byte.toInt() is sign-extended, so bytes 0x80 to 0xFF give negative values and
                // are rejected.
                if (commandTypeCode.toInt() < Char.MIN_VALUE.code ||
                    commandTypeCode.toInt() > Char.MAX_VALUE.code
                ) {
                    throw IllegalArgumentException("Invalid Char code: $commandTypeCode")
                }

                val commandType = CommandType.fromCode(commandTypeCode.toInt().toChar())

                val payload = unencodedBlock.copyOfRange(1, unencodedBlock.size)


                // The new Frame keeps includeType = true, so serializing it writes the type byte
                // again.
                Frame(commandType, payload)
            } catch (ex: Exception) {
                Logger.error("Unable to generate frame from bytes ${ex.message}")
                // Any exception thrown above yields null instead of propagating.
                null
            }
        }
    }
}
