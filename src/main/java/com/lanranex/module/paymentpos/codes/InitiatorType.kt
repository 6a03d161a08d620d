/*
 * Maps one-letter initiator codes to MIT or CIT.
 */
package com.lanranex.module.paymentpos.codes

enum class InitiatorType(val value: String) {
    MIT("M"),
    CIT("C");

    companion object {

        /**
         * Anything but "M", including "", yields CIT.
         */
        fun fromValue(id: String): InitiatorType =
            InitiatorType.entries.associateBy { it.value }[id] ?: CIT
    }
}
