/*
 * Maps integer card error codes to entries; fromValue rebuilds its lookup map on each call and
 * returns NONE for unknown codes.
 */
package com.lanranex.module.paymentpos.codes

enum class CardError(val value: Int) {
    NONE(0),
    ERRONEOUS_CRYPTOGRAM(1),
    CHIP_ERROR(2),
    TERMINAL_ERROR(3);

    companion object {

        fun fromValue(code: Int): CardError =
            CardError.entries.associateBy { it.value }[code] ?: NONE
    }
}
