/*
 * Parses a status message, type id 0x009A revision 0x08, made of 22 fixed-width text fields laid
 * end to end. parse moves a running offset through them in declaration order. It reads each slice
 * with readString and assigns it through a setter that applies limitLength at the same width. Only
 * position identifies a field, so changing any width or the read order shifts every later field.
 */
package com.lanranex.module.paymentpos.message.parser

class StatusMessage : FieldMessage(typeId, revision) {
    companion object {
        const val typeId: Short = 0x009A
        const val revision: Byte = 0x08
    }

    /**
     * Each width below is the field's exact byte count in the data. parse advances by these same
     * constants, so changing one moves every field read after it.
     */
    private val headerLength = 5
    var header: String = ""
        set(value) { field = limitLength(value, headerLength) }

    private val versionLength = 65
    var version: String = ""
        set(value) { field = limitLength(value, versionLength) }

    private val payloadLength = 257
    var payload: String = ""
        set(value) { field = limitLength(value, payloadLength) }

    private val signatureLength = 511
    var signature: String = ""
        set(value) { field = limitLength(value, signatureLength) }

    private val referenceLength = 33
    var reference: String = ""
        set(value) { field = limitLength(value, referenceLength) }

    private val issuerLength = 21
    var issuer: String = ""
        set(value) { field = limitLength(value, issuerLength) }

    /**
     * track2 starts at offset 892, after 5 + 65 + 257 + 511 + 33 + 21 bytes of earlier fields.
     */
    private val track2Length = 253
    var track2: String = ""
        set(value) { field = limitLength(value, track2Length) }

    private val pinLength = 7
    var pin: String = ""
        set(value) { field = limitLength(value, pinLength) }

    private val stanLength = 11
    var stan: String = ""
        set(value) { field = limitLength(value, stanLength) }

    private val code2Length = 5
    var code2: String = ""
        set(value) { field = limitLength(value, code2Length) }

    private val tokenLength = 6
    var token: String = ""
        set(value) { field = limitLength(value, tokenLength) }

    private val kernelIdLength = 3
    var kernelId: String = ""
        set(value) { field = limitLength(value, kernelIdLength) }

    private val aidLength = 5
    var aid: String = ""
        set(value) { field = limitLength(value, aidLength) }

    private val appVersionLength = 3
    var appVersion: String = ""
        set(value) { field = limitLength(value, appVersionLength) }

    private val ctlInfoLength = 5
    var ctlInfo: String = ""
        set(value) { field = limitLength(value, ctlInfoLength) }

    private val cvmLength = 17
    var cvm: String = ""
        set(value) { field = limitLength(value, cvmLength) }

    private val terminalCapsLength = 3
    var terminalCaps: String = ""
        set(value) { field = limitLength(value, terminalCapsLength) }

    private val riskDataLength = 5
    var riskData: String = ""
        set(value) { field = limitLength(value, riskDataLength) }

    private val issuerScriptLength = 9
    var issuerScript: String = ""
        set(value) { field = limitLength(value, issuerScriptLength) }

    private val atcLength = 5
    var atc: String = ""
        set(value) { field = limitLength(value, atcLength) }

    private val langLength = 3
    var lang: String = ""
        set(value) { field = limitLength(value, langLength) }

    private val cryptogramLength = 33
    var cryptogram: String = ""
        set(value) { field = limitLength(value, cryptogramLength) }

    /**
     * The data needs at least 1265 bytes, the sum of all 22 widths. Shorter input makes
     * copyOfRange throw partway through: fields already read stay assigned and the rest keep their
     * old values. Trailing bytes are ignored.
     */
    override fun parse(data: ByteArray) {
        var offset = 0

        header = readString(data, offset, headerLength)
        offset += headerLength

        version = readString(data, offset, versionLength)
        offset += versionLength

        // payload at offset 70 and signature at 327 are the two largest fields, at 257 and 511
        // bytes.
        payload = readString(data, offset, payloadLength)
        offset += payloadLength

        signature = readString(data, offset, signatureLength)
        offset += signatureLength

        reference = readString(data, offset, referenceLength)
        offset += referenceLength

        issuer = readString(data, offset, issuerLength)
        offset += issuerLength

        track2 = readString(data, offset, track2Length)
        offset += track2Length

        // pin starts at 1145 and stan at 1152. From here through lang, each field spans 3 to 17
        // bytes.
        pin = readString(data, offset, pinLength)
        offset += pinLength

        stan = readString(data, offset, stanLength)
        offset += stanLength

        code2 = readString(data, offset, code2Length)
        offset += code2Length

        token = readString(data, offset, tokenLength)
        offset += tokenLength

        kernelId = readString(data, offset, kernelIdLength)
        offset += kernelIdLength

        aid = readString(data, offset, aidLength)
        offset += aidLength

        appVersion = readString(data, offset, appVersionLength)
        offset += appVersionLength

        ctlInfo = readString(data, offset, ctlInfoLength)
        offset += ctlInfoLength

        // cvm, the widest of these short fields at 17 bytes, starts at offset 1190.
        cvm = readString(data, offset, cvmLength)
        offset += cvmLength

        terminalCaps = readString(data, offset, terminalCapsLength)
        offset += terminalCapsLength

        riskData = readString(data, offset, riskDataLength)
        offset += riskDataLength

        issuerScript = readString(data, offset, issuerScriptLength)
        offset += issuerScriptLength

        atc = readString(data, offset, atcLength)
        offset += atcLength

        lang = readString(data, offset, langLength)
        offset += langLength

        // cryptogram fills bytes 1232 through 1264, the last of the 1265.
        cryptogram = readString(data, offset, cryptogramLength)
        offset += cryptogramLength
    }
}
