/*
 * Maps tap method code strings to entries.
 */
package com.lanranex.module.paymentpos.codes

enum class TapMethod(val value: String) {
    NONE(""),
    TAP_WITH_PIN("0"),
    TAP_REPEAT("3"),
    TAP_CHIP("2");

    companion object {

        /**
         * Unlisted codes such as "1" fall back to TAP_WITH_PIN, not NONE; only "" yields NONE.
         */
        fun fromValue(id: String): TapMethod =
            TapMethod.entries.associateBy { it.value }[id] ?: TAP_WITH_PIN
    }
}
