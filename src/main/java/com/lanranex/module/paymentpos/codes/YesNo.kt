/*
 * Maps 0/1 integer flags to NO or YES.
 */
package com.lanranex.module.paymentpos.codes

enum class YesNo(val value: Int) {
    NO(0),
    YES(1);

    companion object {

        /**
         * Only 1 yields YES; any other value yields NO.
         */
        fun fromValue(code: Int): YesNo =
            YesNo.entries.associateBy { it.value }[code] ?: NO
    }
}
