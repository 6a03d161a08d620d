/*
 * Maps one-letter transaction reason codes to enum entries.
 */
package com.lanranex.module.paymentpos.codes

enum class TransactionReason(val value: String) {
    NONE(""),
    OTHER("C"),
    RECURRING("R"),
    INSTALLMENT("I"),
    DELAYED("D"),
    RESUBMISSION("E"),
    REAUTHORIZATION("H"),
    INCREMENTAL("M"),
    NO_SHOW("N");

    companion object {

        /**
         * "" and any unlisted letter, for example "X", both yield NONE, so the two cannot be told
         * apart.
         */
        fun fromValue(id: String): TransactionReason =
            TransactionReason.entries.associateBy { it.value }[id] ?: NONE
    }
}
