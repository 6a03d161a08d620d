/*
 * Maps integer terminal codes to terminal kinds.
 */
package com.lanranex.module.paymentpos.codes

enum class TerminalKind(val value: Int) {
    PHYSICAL(0),
    NONE(1),
    VIRTUAL(2);

    companion object {

        /**
         * Unknown codes such as 5 yield PHYSICAL, not NONE, which needs code 1.
         */
        fun fromValue(code: Int): TerminalKind =
            TerminalKind.entries.associateBy { it.value }[code] ?: PHYSICAL
    }
}
