/*
 * Serializable error made of a code string and a message. The nested enum gives known code strings
 * named categories.
 */
package com.lanranex.module.paymentpos

import kotlinx.serialization.Serializable

@Serializable
data class Error(val code: String, val message: String) {

    /**
     * Each constant's code is private, so outside code reaches a constant from a code only through
     * fromCode.
     */
    enum class Types(private val code: String) {

        DEVICE_INCORRECT_DATA("8100"), DEVICE_UNABLE_TO_COMMUNICATE("8101"), DEVICE_PROTOCOL_ERROR("8102"), DEVICE_OPERATION_CANCELLED("8103"), DEVICE_UPDATE_FAILED("8104"), DEVICE_UPDATE_REBOOT("8105"), DEVICE_UPDATE_NEEDED("8208"), DEVICE_NOT_INITIALIZED("8209"), DEVICE_NOT_OPERATING("8210"), DEVICE_BUSY("8211"), DEVICE_CHANGED("8212"), UPDATE_PROTOCOL_CONNECTING_TO_HOST("8301"), UPDATE_PROTOCOL_PERFORMING_PROTOCOL("8302"), HOST_PROTOCOL_PROCESSING_INPUT_DATA("8401"), HOST_PROTOCOL_CONNECTING_TO_HOST("8402"), HOST_PROTOCOL_SENDING_INPUT_FRAME("8403"), HOST_PROTOCOL_RECEIVING_OUTPUT_FRAME("8404"), HOST_PROTOCOL_PARSING_OUTPUT_DATA(
            "8405"
        ),
        UNMANAGED_ERROR("8000"), INVALID_CARD("8003"), INVALID_BOX("8004"), CANCELLED("8005"),
        UNKNOWN("");

        companion object {

            /**
             * Rebuilds a code-to-constant map on every call and returns the match. Any code not
             * held by a constant falls back to UNKNOWN.
             */
            fun fromCode(code: String): Types = values().associateBy(Types::code)[code] ?: UNKNOWN

        }

    }

}
