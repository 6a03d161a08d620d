package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

import com.lanranex.module.paymentpos.codes.EntryMode
import com.lanranex.module.paymentpos.errors.CardholderVerificationMethod

/**
 * The card read by the terminal: chip or magnetic stripe under this class's code, contactless
 * and manual entry under the codes of its subclasses.
 *
 * Fields, back to back: entry mode (1, an EntryMode letter), verification method (1, the
 * CardholderVerificationMethod ordinal), PAN (19), cardholder name (26), card sequence number
 * (3), AID (32), application label (16): 98 bytes. Text fields are space padded.
 */
open class CardReadMessage(code: String, data: ByteArray) : IncomingMessage(code, data) {
    constructor(data: ByteArray) : this(MESSAGE_CODE, data)

    companion object {
        const val MESSAGE_CODE = "0103"
    }

    val entryMode: EntryMode
    val verificationMethod: CardholderVerificationMethod
    val pan: String
    val cardholderName: String
    val sequenceNumber: String
    val aid: String
    val aidLabel: String

    init {
        var idx = 0
        entryMode = EntryMode.fromValue(data.decodeToString(idx, idx + 1))
        idx += 1

        verificationMethod = CardholderVerificationMethod.values()[data.decodeToString(idx, idx + 1).toInt()]
        idx += 1

        pan = data.decodeToString(idx, idx + 19).trim()
        idx += 19

        cardholderName = data.decodeToString(idx, idx + 26).trim()
        idx += 26

        sequenceNumber = data.decodeToString(idx, idx + 3).trim()
        idx += 3

        aid = data.decodeToString(idx, idx + 32).trim()
        idx += 32

        aidLabel = data.decodeToString(idx, idx + 16).trim()
        idx += 16
    }
}

/** A card read by the contactless or NFC reader, in the layout of [CardReadMessage]. */
class ContactlessReadMessage(data: ByteArray) : CardReadMessage(MESSAGE_CODE, data) {
    companion object {
        const val MESSAGE_CODE = "0104"
    }
}

/** Card data typed on the terminal, in the layout of [CardReadMessage]. */
class ManualEntryMessage(data: ByteArray) : CardReadMessage(MESSAGE_CODE, data) {
    companion object {
        const val MESSAGE_CODE = "0105"
    }
}
