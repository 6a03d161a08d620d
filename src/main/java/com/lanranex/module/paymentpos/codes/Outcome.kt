/*
 * Maps integer outcome codes to DENIED or ACCEPTED.
 */
package com.lanranex.module.paymentpos.codes

enum class Outcome(private val value: Int) {
    DENIED(0),
    ACCEPTED(1);

    companion object {

        /**
         * Only 1 yields ACCEPTED; every other code yields DENIED.
         */
        fun fromValue(code: Int): Outcome =
            Outcome.entries.associateBy { it.value }[code] ?: DENIED
    }
}
