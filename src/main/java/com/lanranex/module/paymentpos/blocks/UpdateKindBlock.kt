/*
 * Encodes the chosen update kind as a single byte, framed with the block type, unlike the file
 * name and data blocks.
 */
package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType

/**
 * Command block selecting the kind of update.
 */
class UpdateKindBlock : Block(CommandType.UPDATE_FILES) {

    // ---- Fields ----

    var kind: UpdateKind = UpdateKind.PARAMETERS

    // ---- Nested enum ----

    enum class UpdateKind(val value: Int) {
        /**
         * Each value is written as the payload byte, so FORCE_UPDATE encodes as 3.
         */
        SOFTWARE(0),
        PARAMETERS(1),
        SIGNATURES(2),
        FORCE_UPDATE(3);

        companion object {
            /**
             * Unknown values fall back to PARAMETERS, so 9 decodes as PARAMETERS.
             */
            fun fromValue(value: Int): UpdateKind =
                values().associateBy { it.value }[value] ?: PARAMETERS
        }
    }

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray {
        return ByteArray(0) + kind.value.toByte()
    }
}
