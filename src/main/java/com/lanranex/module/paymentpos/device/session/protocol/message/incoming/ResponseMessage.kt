package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.fields.FieldHeader
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.fields.TagParser
import java.nio.charset.CharacterCodingException

/**
 * Represents a transaction response message
 *
 * Message type: 0102
 *
 * Fields, in order:
 * ┌───────────────────────────────────────────────────┬────────────┐
 * │ Transaction Reader                                │ Bytes: 1   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Field length (LL)                                 │ Bytes: 2   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Payload                                           │ Bytes: LL  │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Return code                                       │ Bytes: 3   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ EMV parameters updated (0/1)                      │ Bytes: 1   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Transaction status                                │ Bytes: 1   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Data length (LLLL)                                │ Bytes: 4   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Data (tags)                                       │ Bytes: LLLL│
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Result code                                       │ Bytes: 4   │
 * ├───────────────────────────────────────────────────┼────────────┤
 * │ Result description                                │ Bytes: 30  │
 * └───────────────────────────────────────────────────┴────────────┘
 */
class ResponseMessage @Throws(CharacterCodingException::class) constructor(data: ByteArray) :
    IncomingMessage(MESSAGE_CODE, data), FieldHeader, TagParser {

    companion object {
        const val MESSAGE_CODE = "0102"
    }

    /**
     * Reader that processed the transaction:
     * - 0: Chip (PUP 1.6)
     * - 1: Contactless (PUP 1.6)
     * - 2: Contactless (EMV)
     * - 3: Chip
     * - 5: Contactless (NFC)
     */
    val channelCode: String
    val readerType: CardChannel

    /**
     * Field length
     */
    override val length: Int

    /**
     * Message payload
     */
    override val payload: String

    /**
     * Return code from processing
     */
    val returnCode: String

    /**
     * The EMV parameters have been updated (false/true)
     */
    val emvParametersUpdated: Boolean

    /**
     * Transaction status
     */
    val status: Int

    /**
     * Data length
     */
    val dataLength: Int

    /**
     * Tags parsed from the data field
     */
    val tags: HashMap<String, String>

    /**
     * Result code of the transaction
     */
    val resultCode: String
    val result: TransactionResult

    /**
     * Additional information describing the result of the transaction.
     */
    val description: String

    /**
     * Fields are read in a fixed order with a running byte offset. The two length fields (LL and
     * LLLL) move every later offset, so no field can be read out of order. The whole message is 46
     * + LL + LLLL bytes. For example, LL = 5 and LLLL = 20 gives 71 bytes.
     */
    init {
        // Offsets count bytes in data, not decoded characters, so multi-byte text would shift
        // later fields.
        var idx = 0

        // Transaction Reader
        this.channelCode = data.decodeToString(idx, idx + 1)
        this.readerType = CardChannel.fromValue(this.channelCode)
        idx += 1

        // Field length
        this.length = data.decodeToString(idx, idx + 2).toInt()
        idx += 2

        // Payload
        this.payload = data.decodeToString(idx, idx + this.length)
        idx += this.length

        // Return code
        this.returnCode = data.decodeToString(idx, idx + 3)
        idx += 3

        // EMV parameters updated
        this.emvParametersUpdated = data.decodeToString(idx, idx + 1) == "1"
        idx += 1

        // Status
        this.status = data.decodeToString(idx, idx + 1).toInt()
        idx += 1

        // Data length
        this.dataLength = data.decodeToString(idx, idx + 4).toInt()
        idx += 4

        // Data
        this.tags = this.parseTags(data.decodeToString(idx, idx + this.dataLength))
        idx += this.dataLength

        // Result code
        this.resultCode = data.decodeToString(idx, idx + 4)
        // Codes not in the table, including a blank one, map to UNKNOWN rather than failing.
        this.result = TransactionResult.fromValue(this.resultCode)
        idx += 4

        // Result description
        this.description = data.decodeToString(idx, idx + 30)
        idx += 30
    }

    /**
     * Check if transaction was contactless
     */
    val isContactless: Boolean
        get() = this.readerType in setOf(
            CardChannel.CONTACTLESS_EMV,
            CardChannel.CONTACTLESS_NFC,
            CardChannel.CONTACTLESS_PUP_1_6
        )

    /**
     * Value of the given tag from the data field
     */
    fun getTag(tag: String) = getTagValue(this.tags, tag)

    /**
     * Value of the given tag from the data field, or [default] if absent
     */
    fun getTag(tag: String, default: String) = getTagValue(this.tags, tag, default)

    /**
     * Card processing channel
     */
    enum class CardChannel(val value: String) {
        CHIP_PUP_1_6("0"),
        CONTACTLESS_PUP_1_6("1"),
        CONTACTLESS_EMV("2"),
        CHIP("3"),
        CONTACTLESS_NFC("5"),
        UNKNOWN("");

        companion object {
            fun fromValue(value: String): CardChannel {
                // The lookup map is rebuilt on every call. The empty string matches UNKNOWN's own
                // value and so also returns UNKNOWN.
                return entries.associateBy { it.value }[value] ?: UNKNOWN
            }
        }
    }

    /**
     * PIX selection mode
     */
    enum class PixSelection(val value: String) {
        NO_PROPRIETARY_PIX("0"),
        PROPRIETARY_PIX_SELECTED("1"),
        PROPRIETARY_PIX_SELECTED_MANUALLY("2"),
        PROPRIETARY_SELECTION_NOT_SUPPORTED("8"),
        UNKNOWN("");

        companion object {
            fun fromValue(value: String): PixSelection {
                return entries.associateBy { it.value }[value] ?: UNKNOWN
            }
        }
    }

    /**
     * Transaction result status
     */
    enum class TransactionResult(val value: String) {
        ACCEPTED("0000"),
        INVALID_CARD("0001"),
        CANCELLED("0002"),
        INCORRECT_APPLICATION("0003"),
        DENIED("0004"),
        CARD_EXTRACTED("0005"),
        UNKNOWN("");

        companion object {
            fun fromValue(value: String): TransactionResult {
                return entries.associateBy { it.value }[value] ?: UNKNOWN
            }
        }
    }
}
