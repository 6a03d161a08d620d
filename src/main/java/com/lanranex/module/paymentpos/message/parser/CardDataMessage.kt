/*
 * Reads a fixed-layout card data record into an entry mode, twenty-three text fields and two
 * one-byte flags. The companion type and version go to the FieldMessage constructor. parse walks
 * the byte array from offset 0, reading each field at a fixed width and then moving a running
 * offset past it. The order of the reads in parse is the record layout. Each width constant is
 * both the read width and the value the matching setter passes to limitLength, so text set from
 * code and text parsed from bytes are held to the same limit.
 */
package com.lanranex.module.paymentpos.message.parser

import com.lanranex.module.paymentpos.codes.EntryMode

@Suppress("unused", "MemberVisibilityCanBePrivate")
class CardDataMessage : FieldMessage(MESSAGE_TYPE, MESSAGE_VERSION) {

    companion object {
        const val MESSAGE_TYPE: Short = 0x5A
        const val MESSAGE_VERSION: Byte = 0x13
    }

    /**
     * Validated and limited to 1 octets
     */
    var entryMode: EntryMode = EntryMode.MAGSTRIPE
        set(value) {
            // Kotlin writes initial defaults such as MAGSTRIPE straight to the backing field, so
            // markValidEnum runs only on later assignments, including the one made in parse.
            field = markValidEnum(value)
        }
    /**
     * Also the read width in parse, so changing any width constant shifts the offset of every
     * field read after it.
     */
    private val entryModeLength = 1

    /**
     * Limited to 46 octets
     */
    var track1Data: String = ""
        set(value) {
            // Every string setter hands its value and its own width constant to limitLength, so a
            // value assigned from code passes through the same call as one produced by parse.
            field = limitLength(value, track1Length)
        }
    /**
     * track1Data starts at offset 1, right after the entry mode byte, and covers offsets 1 to 46.
     */
    private val track1Length = 46

    /**
     * Limited to 16 octets
     */
    var track2Data: String = ""
        set(value) {
            field = limitLength(value, track2Length)
        }
    private val track2Length = 16

    /**
     * Limited to 20 octets
     */
    var track3Data: String = ""
        set(value) {
            field = limitLength(value, track3Length)
        }
    private val track3Length = 20

    /**
     * Limited to 27 octets
     */
    var pan: String = ""
        set(value) {
            field = limitLength(value, panLength)
        }
    /**
     * pan starts at offset 83 (1 + 46 + 16 + 20) and covers offsets 83 to 109.
     */
    private val panLength = 27

    /**
     * Limited to 7 octets
     */
    var expiry: String = ""
        set(value) {
            field = limitLength(value, expiryLength)
        }
    private val expiryLength = 7

    /**
     * Limited to 5 octets
     */
    var serviceCode: String = ""
        set(value) {
            field = limitLength(value, serviceCodeLength)
        }
    private val serviceCodeLength = 5

    /**
     * Limited to 1 octet
     */
    var cardSequence: String = ""
        set(value) {
            field = limitLength(value, cardSequenceLength)
        }
    private val cardSequenceLength = 1

    /**
     * Limited to 21 octets
     */
    var holderName: String = ""
        set(value) {
            field = limitLength(value, holderNameLength)
        }
    private val holderNameLength = 21

    /**
     * Limited to 14 octets
     */
    var amount: String = ""
        set(value) {
            field = limitLength(value, amountLength)
        }
    private val amountLength = 14

    /**
     * Limited to 14 octets
     */
    var currency: String = ""
        set(value) {
            field = limitLength(value, currencyLength)
        }
    private val currencyLength = 14

    /**
     * Limited to 14 octets
     */
    var merchantId: String = ""
        set(value) {
            field = limitLength(value, merchantIdLength)
        }
    private val merchantIdLength = 14

    /**
     * Limited to 14 octets
     */
    var terminalId: String = ""
        set(value) {
            field = limitLength(value, terminalIdLength)
        }
    private val terminalIdLength = 14

    /**
     * Limited to 9 octets
     */
    var stan: String = ""
        set(value) {
            field = limitLength(value, stanLength)
        }
    private val stanLength = 9

    /**
     * Limited to 21 octets
     */
    var merchantName: String = ""
        set(value) {
            field = limitLength(value, merchantNameLength)
        }
    private val merchantNameLength = 21

    /**
     * Limited to 5 octets
     */
    var authCode: String = ""
        set(value) {
            field = limitLength(value, authCodeLength)
        }
    private val authCodeLength = 5

    /**
     * Limited to 25 octets
     */
    var response: String = ""
        set(value) {
            field = limitLength(value, responseLength)
        }
    private val responseLength = 25

    /**
     * Limited to 25 octets
     */
    var address: String = ""
        set(value) {
            field = limitLength(value, addressLength)
        }
    private val addressLength = 25

    /**
     * Limited to 7 octets
     */
    var zip: String = ""
        set(value) {
            field = limitLength(value, zipLength)
        }
    private val zipLength = 7

    /**
     * Limited to 25 octets
     */
    var referenceNumber: String = ""
        set(value) {
            field = limitLength(value, referenceLength)
        }
    private val referenceLength = 25

    /**
     * Limited to 25 octets
     */
    var batchNumber: String = ""
        set(value) {
            field = limitLength(value, batchNumberLength)
        }
    private val batchNumberLength = 25

    /**
     * Limited to 41 octets
     */
    var taxAmount: String = ""
        set(value) {
            field = limitLength(value, taxLength)
        }
    /**
     * taxAmount starts at offset 342 and description at 383, and together they are the widest pair
     * of text fields.
     */
    private val taxLength = 41

    /**
     * Limited to 65 octets
     */
    var description: String = ""
        set(value) {
            field = limitLength(value, descriptionLength)
        }
    private val descriptionLength = 65

    /**
     * Limited to 15 octets
     */
    var signature: String = ""
        set(value) {
            field = limitLength(value, signatureLength)
        }
    /**
     * signature starts at offset 448 and ends at offset 462, which leaves index 463 for flagA and
     * index 464 for flagB.
     */
    private val signatureLength = 15

    /**
     * Limited to 1 octet
     */
    var flagA: Boolean = false
        set(value) {
            // The flags go through markValidFlag instead of limitLength, and their width constants
            // are used only to advance the offset in parse.
            field = markValidFlag(value)
        }
    private val flagALength = 1

    /**
     * Limited to 1 octet
     */
    var flagB: Boolean = false
        set(value) {
            field = markValidFlag(value)
        }
    private val flagBLength = 1

    /**
     * The text widths add up to 463, so the array needs at least 465 bytes. With a shorter array,
     * the indexed flag reads throw ArrayIndexOutOfBoundsException, and the fields assigned before
     * that point keep their new values.
     */
    override fun parse(data: ByteArray) {
        var offset = 0

        // The entry mode is read as a one-character string and mapped through EntryMode.fromValue,
        // unlike the raw byte reads of the enum fields in TransactionResultMessage.
        this.entryMode = EntryMode.fromValue(data.readString(offset, this.entryModeLength))
        offset += this.entryModeLength

        this.track1Data = data.readString(offset, this.track1Length)
        offset += this.track1Length

        this.track2Data = data.readString(offset, this.track2Length)
        offset += this.track2Length

        this.track3Data = data.readString(offset, this.track3Length)
        offset += this.track3Length

        this.pan = data.readString(offset, this.panLength)
        // For example, offset becomes 83 + 27 = 110 here, which is where expiry begins.
        offset += this.panLength

        this.expiry = data.readString(offset, this.expiryLength)
        offset += this.expiryLength

        this.serviceCode = data.readString(offset, this.serviceCodeLength)
        offset += this.serviceCodeLength

        this.cardSequence = data.readString(offset, this.cardSequenceLength)
        offset += this.cardSequenceLength

        this.holderName = data.readString(offset, this.holderNameLength)
        offset += this.holderNameLength

        this.amount = data.readString(offset, this.amountLength)
        offset += this.amountLength

        this.currency = data.readString(offset, this.currencyLength)
        offset += this.currencyLength

        this.merchantId = data.readString(offset, this.merchantIdLength)
        offset += this.merchantIdLength

        this.terminalId = data.readString(offset, this.terminalIdLength)
        offset += this.terminalIdLength

        this.stan = data.readString(offset, this.stanLength)
        offset += this.stanLength

        this.merchantName = data.readString(offset, this.merchantNameLength)
        offset += this.merchantNameLength

        this.authCode = data.readString(offset, this.authCodeLength)
        offset += this.authCodeLength

        this.response = data.readString(offset, this.responseLength)
        offset += this.responseLength

        this.address = data.readString(offset, this.addressLength)
        offset += this.addressLength

        this.zip = data.readString(offset, this.zipLength)
        offset += this.zipLength

        this.referenceNumber = data.readString(offset, this.referenceLength)
        offset += this.referenceLength

        this.batchNumber = data.readString(offset, this.batchNumberLength)
        offset += this.batchNumberLength

        this.taxAmount = data.readString(offset, this.taxLength)
        offset += this.taxLength

        this.description = data.readString(offset, this.descriptionLength)
        offset += this.descriptionLength

        this.signature = data.readString(offset, this.signatureLength)
        offset += this.signatureLength

        // Any nonzero byte, such as 0x01 or 0xFF, gives true, and only 0x00 gives false.
        this.flagA = data[offset].toInt() != 0
        offset += this.flagALength

        this.flagB = data[offset].toInt() != 0
        offset += this.flagBLength
    }
}
