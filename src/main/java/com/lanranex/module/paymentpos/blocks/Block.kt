package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.frame.Frame
import com.lanranex.module.paymentpos.frame.base.BaseMessage

/**
 * Defaults to a frame that carries the block type before the payload; blocks that send file
 * contents or file names pass false.
 */
abstract class Block(
    blockType: CommandType,
    private val includeType: Boolean = true
) : BaseMessage(blockType) {

    /**
     * Encode only the payload bytes of the block (without framing).
     */
    protected abstract fun encodePayload(): ByteArray

    /**
     * Create a transmission Frame for this block command.
     * @return a new Frame containing this block's data
     */
    fun toPacket(): Frame {
        // The payload is encoded again on every call, so field changes made after one packet show
        // up in the next.
        return Frame(
            blockType = blockType,
            data = encodePayload(),
            includeType = includeType
        )
    }
}
