/*
 * Serializes queued request blocks into one framed byte array. Blocks are added with addBlock,
 * then encode fills a tag list and a block buffer in one pass. assemble joins the two behind a
 * length field, and wrapFrame compresses that payload and adds control bytes and a checksum. Each
 * stage catches exceptions and turns them into an empty array.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.codec.LzwCodec
import com.lanranex.module.paymentpos.command.ControlCode
import com.lanranex.module.paymentpos.core.message.field.base.record.FrameRequest
import com.lanranex.module.paymentpos.util.NumberCodec
import com.lanranex.module.paymentpos.util.ShortCodec

class FrameEncoder {
    /**
     * Each block is written as its 2-byte tag, one code byte, a length field and the encoded
     * value. FrameParser skips exactly these 7 header bytes per block, so this order must stay in
     * step with it.
     */
    private class BlockBuffer {
        var buffer = ByteArray(0)
        fun append(block: FrameRequest) {
            buffer += ShortCodec.shortToBytes(block.tag)
            buffer += block.code
            val value = block.encode()
            buffer += NumberCodec.intToBytes(value.size)
            buffer += value
        }
        fun toBytes(): ByteArray {
            return buffer
        }
    }
    private class TagList {
        var tags = ArrayList<Short>()
        fun encodeTags(): ByteArray {
            var buffer = ByteArray(0)
            try {
                // The count comes first, then each tag. FrameParser reads this count at offset 4
                // of the payload and uses it to find where the first block begins.
                buffer += NumberCodec.intToBytes(tags.size)
                for (tag in tags) {
                    buffer += ShortCodec.shortToBytes(tag)
                }
            } catch (ignore: Exception) {
                buffer = ByteArray(0)
            }
            return buffer
        }
    }
    var blocks = ArrayList<FrameRequest>()
    fun addBlock(block: FrameRequest) {
        blocks.add(block)
    }
    fun encode(): ByteArray {
        return try {
            val tags = TagList()
            val buffer = BlockBuffer()
            // The tag list and the block buffer are filled in the same pass, so the tag order
            // always matches the block order.
            for (block in blocks) {
                tags.tags.add(block.tag)
                buffer.append(block)
            }
            wrapFrame(assemble(tags, buffer))
        } catch (ignore: Exception) {
            ByteArray(0)
        }
    }
    private fun assemble(tags: TagList, buffer: BlockBuffer): ByteArray {
        var frame = ByteArray(0)
        try {
            val tagListBytes = tags.encodeTags()
            val blockBufferBytes = buffer.toBytes()
            // The length covers only the tag list and the blocks, not the field itself. For
            // example, one block with a 3-byte value gives a 6-byte tag list plus a 10-byte block,
            // so the field is 16.
            frame += NumberCodec.intToBytes(tagListBytes.size + blockBufferBytes.size)
            frame += tagListBytes
            frame += blockBufferBytes
        } catch (e: Exception) {
            frame = ByteArray(0)
        }
        return frame
    }
    // Frame layout: 0x02, payload length, encoded payload, 0x03, checksum over all preceding bytes
    private fun wrapFrame(payload: ByteArray): ByteArray {
        var output = ByteArray(0)
        try {
            output += ControlCode.STX.value
            val compressed = LzwCodec.compress(payload)
            output += NumberCodec.intToBytes(compressed.size)
            output += compressed
            output += ControlCode.ETX.value
            // The checksum is computed over the bytes already in output, so ETX must be appended
            // before it.
            output = output + ShortCodec.shortToBytes(Crc16.compute(output))
        } catch (ignore: Exception) {
            output = ByteArray(0)
        }
        return output
    }
}
