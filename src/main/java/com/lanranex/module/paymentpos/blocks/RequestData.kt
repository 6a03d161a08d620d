package com.lanranex.module.paymentpos.blocks

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.toPaddedBytes
import com.lanranex.module.paymentpos.util.NumberCodec

/**
 * Command block for requesting user data.
 */
class RequestData : Block(CommandType.REQUEST_DATA) {

    // ---- Fields ----

    /** Sequence number */
    var sequenceNumber: Int = 0

    /** Input mode */
    var mode: InputType = InputType.INPUT

    /** Message/prompt header text */
    var header: String = ""

    /** Message/prompt payload text */
    var payload: String = ""

    /** Expected data type */
    var dataType: DataType = DataType.TEXT

    /** Minimum data length */
    var minLength: Int = 0

    /** Maximum data length */
    var maxLength: Int = 0

    /** Character set */
    var charSet: CharSet = CharSet.NUMERIC

    /**
     * Written into a 9-byte field after the one-byte character set.
     */
    var reference: String = ""

    /**
     * Written into a 9-byte field just before the final alignment byte.
     */
    var terminalId: String = ""

    /** Text alignment */
    var alignment: Alignment = Alignment.LEFT

    // ---- Enums with associated integer values ----

    /** Data input mode; unknown values map to INPUT */
    enum class InputType(val value: Int) {
        /**
         * The value, not the ordinal, is sent as the single mode byte, so renumbering these
         * entries changes what the terminal receives.
         */
        INPUT(0),
        OPTIONS(1),
        LIST(2);

        companion object {
            /**
             * The lookup map is rebuilt on each call; any value not listed falls back to INPUT.
             */
            fun fromValue(value: Int): InputType =
                values().associateBy { it.value }[value] ?: INPUT
        }
    }

    /** Data type; unknown values map to TEXT */
    enum class DataType(val value: Int) {
        /**
         * Sent as one byte between the 301-byte payload text and the minimum length.
         */
        TEXT(0),
        AMOUNT(1),
        PIN(2);

        companion object {
            fun fromValue(value: Int): DataType =
                values().associateBy { it.value }[value] ?: TEXT
        }
    }

    /** Character set; unknown values map to NUMERIC */
    enum class CharSet(val value: Int) {
        /**
         * Sent as one byte after the maximum length.
         */
        NUMERIC(0),
        ALPHANUMERIC(1);

        companion object {
            fun fromValue(value: Int): CharSet =
                values().associateBy { it.value }[value] ?: NUMERIC
        }
    }

    /** Alignment; unknown values map to LEFT */
    enum class Alignment(val value: Int) {
        /**
         * Alignment is the last byte of the payload.
         */
        LEFT(0),
        RIGHT(1);

        companion object {
            fun fromValue(value: Int): Alignment =
                values().associateBy { it.value }[value] ?: LEFT
        }
    }

    // ---- Payload encoding ----

    override fun encodePayload(): ByteArray =
        ByteArray(0) +
                NumberCodec.padNumber(sequenceNumber, 2).toPaddedBytes(3) +
                mode.value.toByte() +
                header.toPaddedBytes(21) +
                payload.toPaddedBytes(301) +
                dataType.value.toByte() +
                minLength.toByte() +
                maxLength.toByte() +
                charSet.value.toByte() +
                reference.toPaddedBytes(9) +
                terminalId.toPaddedBytes(9) +
                alignment.value.toByte()
}
