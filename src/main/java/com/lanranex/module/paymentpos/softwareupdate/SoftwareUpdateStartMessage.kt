/*
 * Builds the text body of the software update start message, code 4001, from its file, program,
 * version and segment fields.
 */
package com.lanranex.module.paymentpos.softwareupdate

import com.lanranex.module.paymentpos.util.NumberCodec

class SoftwareUpdateStartMessage : FramedMessage(MESSAGE_CODE, lengthPrefixed = true) {

    var fileType: String = "1"
    var programId: String = "SOFTWARE"
    var versionNumber: String = "0001"
    var segmentIndex: Int = 0
    var segmentCount: Int = 0

    /**
     * Fields are joined with no separators, so their lengths fix the layout; the defaults give
     * "1SOFTWARE0001" followed by the two padded segment numbers.
     */
    override fun encode(): ByteArray {
        return buildString {
            append(fileType)
            append(programId)
            append(versionNumber)
            append(NumberCodec.padNumber(segmentIndex, 2))
            append(NumberCodec.padNumber(segmentCount, 2))
        }.encodeToByteArray()
    }

    companion object {
        const val MESSAGE_CODE = "4001"
        const val ACK_REQUIRED = true
    }
}
