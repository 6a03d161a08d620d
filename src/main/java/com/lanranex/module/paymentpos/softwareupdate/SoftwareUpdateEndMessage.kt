/*
 * Builds the body of the software update end message, code 4003, from one status field.
 */
package com.lanranex.module.paymentpos.softwareupdate

class SoftwareUpdateEndMessage : FramedMessage(MESSAGE_CODE, true) {

    enum class UpdateStatus(val value: String) {
        SOFTWARE_UPDATE_END("0"),
        SOFTWARE_UPDATE_FILE_END("1");
    }

    var status: UpdateStatus = UpdateStatus.SOFTWARE_UPDATE_END

    /**
     * The body is a single character, the status value, so SOFTWARE_UPDATE_FILE_END encodes to the
     * one byte of "1".
     */
    override fun encode(): ByteArray {
        return buildString {
            append(status.value)
        }.encodeToByteArray()
    }

    companion object {
        const val MESSAGE_CODE = "4003"
        const val ACK_REQUIRED = true
    }
}
