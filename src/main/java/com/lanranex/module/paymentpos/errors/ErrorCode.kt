/*
 * Maps the module's error code strings to enum constants. Each constant is paired with a
 * SpanishMessages key whose text comes from Localizer when message is read. fromCode falls back to
 * UNMANAGED_ERROR for any unknown code.
 */
package com.lanranex.module.paymentpos.errors

import com.lanranex.module.paymentpos.core.messages.Localizer
import com.lanranex.module.paymentpos.core.messages.SpanishMessages

enum class ErrorCode(val code: String, private val stringId: SpanishMessages) {
    DEVICE_INCORRECT_DATA("8100", SpanishMessages.ERROR_8100),
    DEVICE_UNABLE_TO_COMMUNICATE("8101", SpanishMessages.ERROR_8101),
    DEVICE_PROTOCOL_ERROR("8102", SpanishMessages.ERROR_8102),
    DEVICE_OPERATION_CANCELLED("8103", SpanishMessages.ERROR_8103),
    DEVICE_UPDATE_FAILED("8104", SpanishMessages.ERROR_8104),
    DEVICE_UPDATE_REBOOT("8105", SpanishMessages.ERROR_8105),
    DEVICE_UPDATE_NEEDED("8208", SpanishMessages.ERROR_8208),
    DEVICE_NOT_INITIALIZED("8209", SpanishMessages.ERROR_8209),
    DEVICE_NOT_OPERATING("8210", SpanishMessages.ERROR_8210),
    DEVICE_BUSY("8211", SpanishMessages.ERROR_8211),
    DEVICE_CHANGED("8212", SpanishMessages.ERROR_8212),
    UPDATE_PROTOCOL_CONNECTING_TO_HOST("8301", SpanishMessages.ERROR_8301),
    UPDATE_PROTOCOL_PERFORMING_PROTOCOL("8302", SpanishMessages.ERROR_8302),
    HOST_PROTOCOL_PROCESSING_INPUT_DATA("8401", SpanishMessages.ERROR_8401),
    HOST_PROTOCOL_CONNECTING_TO_HOST("8402", SpanishMessages.ERROR_8402),
    HOST_PROTOCOL_SENDING_INPUT_FRAME("8403", SpanishMessages.ERROR_8403),
    HOST_PROTOCOL_RECEIVING_OUTPUT_FRAME("8404", SpanishMessages.ERROR_8404),
    HOST_PROTOCOL_PARSING_OUTPUT_DATA("8405", SpanishMessages.ERROR_8405),
    UNMANAGED_ERROR("8000", SpanishMessages.ERROR_8000),

    INVALID_CARD("8003", SpanishMessages.ERROR_8003),
    INVALID_BOX("8004", SpanishMessages.ERROR_8004),
    CANCELLED("8005", SpanishMessages.ERROR_8005),
    ;

    /**
     * Resolved on every access, so the text follows what Localizer returns at that moment.
     */
    val message: String
        get() = Localizer.getMessage(stringId)

    companion object {
        fun fromCode(code: String): ErrorCode {
            // Builds a code-to-constant map on each call; "8402" gives
            // HOST_PROTOCOL_CONNECTING_TO_HOST, while "9999" gives UNMANAGED_ERROR.
            return entries.associateBy { it.code }[code] ?: UNMANAGED_ERROR
        }
    }
}
