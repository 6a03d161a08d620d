/*
 * Decodes a framed byte array into a list of typed response messages. unwrap strips the outer
 * envelope and decompresses the payload, and readTagList reads the tag count. parse then walks the
 * blocks that follow, creating a message object for each recognised tag and filling it from the
 * block's value bytes. Results accumulate in blocks, which parse never clears, so repeated calls
 * append.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.message.parser.AckMessage
import com.lanranex.module.paymentpos.message.parser.CardDataMessage
import com.lanranex.module.paymentpos.message.parser.ExtendedDataMessage
import com.lanranex.module.paymentpos.message.parser.FieldMessage
import com.lanranex.module.paymentpos.message.parser.HostResponseMessage
import com.lanranex.module.paymentpos.message.parser.ReplyMessage
import com.lanranex.module.paymentpos.message.parser.StatusMessage
import com.lanranex.module.paymentpos.message.parser.TransactionResultMessage
import com.lanranex.module.paymentpos.util.readInt
import com.lanranex.module.paymentpos.util.readShort

class FrameParser {
    var blocks = ArrayList<FieldMessage>()
    fun parse(frameEncapsulated: ByteArray) {
        val frame = unwrap(frameEncapsulated)
        if (frame.isNotEmpty()) {
            val tagList = readTagList(frame)
            if (tagList.size > 0) {
                // Blocks start after the 4-byte total length, the 4-byte count and 2 bytes per
                // tag. With two tags, the first block is at offset 12.
                var frameIdx = 4 + 4 + tagList.size * 2
                var i = 0
                while (i <= tagList.size - 1) {
                    // Each block needs 7 header bytes (tag, code and length). A truncated header
                    // ends parsing and keeps the blocks read so far.
                    if (frameIdx.toLong() + 7 > frame.size) {
                        break
                    }
                    val tag = frame.readShort(frameIdx)
                    frameIdx += 2
                    // skip the block code byte
                    frameIdx++
                    val frameLength = frame.readInt(frameIdx)
                    frameIdx += 4
                    // A negative length, or one that runs past the payload, also stops the loop
                    // instead of reading out of range.
                    if (frameLength < 0 || frameIdx.toLong() + frameLength > frame.size) {
                        break
                    }
                    val buffer = frame.copyOfRange(frameIdx, frameIdx + frameLength)
                    frameIdx += frameLength
                    // Unknown tags yield no item, but their bytes are already skipped, so the next
                    // block stays aligned.
                    var item: FieldMessage? = null
                    when {
                        tag == HostResponseMessage.MESSAGE_TYPE -> item = HostResponseMessage()
                        tag == TransactionResultMessage.MESSAGE_TYPE -> item = TransactionResultMessage()
                        tag == AckMessage.typeId -> item = AckMessage()
                        tag == ReplyMessage.typeId -> item = ReplyMessage()
                        tag == CardDataMessage.MESSAGE_TYPE -> item = CardDataMessage()
                        tag == StatusMessage.typeId -> item = StatusMessage()
                        tag == ExtendedDataMessage.MESSAGE_TYPE -> item = ExtendedDataMessage()
                    }
                    // A block with an empty value still adds a default instance of its message.
                    if (item != null) {
                        if (frameLength > 0) {
                            item.parse(buffer)
                        }
                        blocks.add(item)
                    }
                    i++
                }
            }
        }
    }
    private fun unwrap(bs: ByteArray): ByteArray {
        var frame = ByteArray(0)
        try {
            // The compressed length sits after the first control byte, and the data starts at
            // offset 5. A length past the end makes copyOfRange throw, which gives an empty frame.
            val frameLength = bs.readInt(1)
            val compressed = bs.copyOfRange(5, 5 + frameLength)
            frame += LzwCodec.decompress(compressed)
        } catch (ignore: Exception) {
            frame = ByteArray(0)
        }
        return frame
    }
    private fun readTagList(bs: ByteArray): ArrayList<Short> {
        val tagList = ArrayList<Short>()
        if (bs.size < 8) {
            return tagList
        }
        val count = bs.readInt(4)
        var frameIdx = 8
        // A negative count, or one whose tags would run past the array, returns an empty list, and
        // parse then does nothing.
        if (count < 0 || frameIdx.toLong() + count.toLong() * 2 > bs.size) {
            return tagList
        }
        for (i in 0 until count) {
            tagList.add(bs.readShort(frameIdx))
            frameIdx += 2
        }
        return tagList
    }
}
