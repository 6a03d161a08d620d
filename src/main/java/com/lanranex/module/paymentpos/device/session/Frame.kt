package com.lanranex.module.paymentpos.device.session

import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.version.ControlCode
import com.lanranex.module.paymentpos.version.ControlSequence
import com.lanranex.module.paymentpos.version.FrameType
import com.lanranex.module.paymentpos.version.LengthMode
import com.lanranex.module.paymentpos.util.NumberCodec
import com.lanranex.module.paymentpos.util.ShortCodec

/**
 * Construct a single frame structure
 *
 * @param frameLengthFieldSize The size of the specified length encoding
 */
class Frame(
    /**
     * Frame Command Code
     */
    val code: String,

    /**
     * Length of the frame
     */
    val length: Int,

    /**
     * Type of frame
     */
    private val method: FrameType,

    /**
     * Payload of the frame
     */
    val data: ByteArray,
    private val frameLengthFieldSize: LengthMode = LengthMode.STANDARD_LENGTH
) {
    /**
     * Defines if the current frame is multipart
     */
    val isMultipart
        get() = method == FrameType.MultipartHead || method == FrameType.MultipartBody

    /**
     * Defines if the current frame is last frame of the received data
     */
    val isLastFrame
        get() = method == FrameType.SingleFrame || method == FrameType.MultipartEnd

    /**
     * Get the frame data generated
     * @return ByteArray holding the frame data
     */
    fun toBytes(): ByteArray {
        // Exceptions are logged and swallowed, so a failure returns the bytes built so far rather
        // than throwing.
        var raw = byteArrayOf()
        try {
            //Build the protocol for sending the message
            raw += ControlSequence.FRAME_START.value
            // Only single frames and multipart heads carry the code and length header. Body and
            // end frames hold only payload that continues the head.
            if (method == FrameType.SingleFrame || method == FrameType.MultipartHead) { //SF or MH
                raw += code.encodeToByteArray()
                // The written length counts the length field itself plus the data. For example,
                // with a length mode value of 4 and 10 data bytes, 4 + 4 + 10 = 18 is padded to 4
                // digits.
                raw += NumberCodec.padNumber(LENGTH_FIELD_SIZE + frameLengthFieldSize.value + length,
                    frameLengthFieldSize.value)
                    .encodeToByteArray()
            }
            raw += data

            // End frame
            val tail =
                if (method == FrameType.SingleFrame || method == FrameType.MultipartEnd)
                    // The tail tells the receiver whether more frames follow.
                    ControlSequence.FRAME_END.value
                else
                    ControlSequence.PARTIAL_FRAME_END.value

            // The CRC covers everything after the start sequence through the tail, so the tail
            // must be appended before it is computed.
            raw += tail

            //Calculate crc value
            val crc = Crc16.compute(raw, ControlSequence.FRAME_START.value.size, raw.size)

            //Insert CRC
            raw += ShortCodec.shortToBytes(crc)
        } catch (e: Exception) {
            Logger.log("Unable to generate frame ${e.message}")
        }
        return raw
    }

    companion object Parser {

        const val TYPE_FIELD_SIZE = 4
        const val LENGTH_FIELD_SIZE = 4
        const val CHECKSUM_SIZE = 2
        const val SEPARATOR_SIZE = 2
        const val TRAILER_SIZE = 2

        /**
         * Parse the single frame structure
         *
         * @param frameBytes The frame structure to process
         * @param length Length of the read frame
         * @param isMulti Represents if current frame continues a multipart message
         */
        fun parse(frameBytes: ByteArray, length: Int, isMulti: Boolean): Frame {
            // The 2 leading bytes, 2 separator bytes and 2 checksum bytes take 6 bytes, so shorter
            // input is rejected. rawData drops those bytes.
            if (length < 7) {
                //unable to read frame
                throw IllegalArgumentException("The frame read was too small")
            }

            //obtain frame without delimiters
            var rawData =
                frameBytes.copyOfRange(2, length - CHECKSUM_SIZE - SEPARATOR_SIZE)

            //get frame parts
            var offset = 0
            var codeBytes = ByteArray(TYPE_FIELD_SIZE)
            var lengthBytes = ByteArray(LENGTH_FIELD_SIZE)
            var separator = ByteArray(SEPARATOR_SIZE)
            var dataLength = 0

            // Continuation frames carry no code or length header. All of rawData is payload, and
            // the length stays 0.
            if (!isMulti) {
                //Code
                if (rawData.size < TYPE_FIELD_SIZE + offset) {
                    //frame too small
                    throw IllegalArgumentException("Frame read was too small. Unable to read Type.")
                }
                rawData.copyInto(
                    codeBytes,
                    destinationOffset = 0,
                    startIndex = offset,
                    endIndex = offset + TYPE_FIELD_SIZE
                )
                offset += TYPE_FIELD_SIZE

                //Length
                if (rawData.size < LENGTH_FIELD_SIZE + offset) {
                    //frame too small
                    throw IllegalArgumentException("Frame read was too small. Unable to read LENGTH.")
                }
                rawData.copyInto(
                    lengthBytes,
                    destinationOffset = 0,
                    startIndex = offset,
                    endIndex = offset + LENGTH_FIELD_SIZE
                )
                // The length is ASCII decimal, and non-digit text throws NumberFormatException.
                // The value is not checked against the payload size.
                dataLength = lengthBytes.decodeToString().toInt()

                offset += LENGTH_FIELD_SIZE
            }

            //Read frame data
            val frameData = ByteArray(rawData.size - offset)
            rawData.copyInto(
                frameData,
                destinationOffset = 0,
                startIndex = offset,
                endIndex = offset + frameData.size
            )

            //Find Frame type (Single or Multi)
            frameBytes.copyInto(
                separator,
                destinationOffset = 0,
                startIndex = length - CHECKSUM_SIZE - SEPARATOR_SIZE,
                endIndex = length - CHECKSUM_SIZE
            )

            // parse never returns MultipartHead: a first frame ending in ETB is typed MultipartBody,
            // which isMultipart still treats as multipart.
            val type = when {
                separator[1] == ControlCode.ETB.value -> FrameType.MultipartBody
                else -> {
                    if (isMulti) //not single frame
                        FrameType.MultipartEnd
                    else // single frame
                        FrameType.SingleFrame
                }
            }

            // The parsed frame always gets the default length mode.
            return Frame(
                code = codeBytes.decodeToString(),
                length = dataLength,
                method = type,
                data = frameData
            )
        }
    }
}
