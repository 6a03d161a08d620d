/*
 * Maps "0"/"1" strings to support flags.
 */
package com.lanranex.module.paymentpos.codes

enum class SupportStatus(val value: String) {
    NOT_SUPPORTED("0"),
    SUPPORTED("1");

    companion object {

        /**
         * Only "1" yields SUPPORTED; "", " 1" or any other string yields NOT_SUPPORTED.
         */
        fun fromValue(id: String): SupportStatus =
            SupportStatus.entries.associateBy { it.value }[id] ?: NOT_SUPPORTED
    }
}
