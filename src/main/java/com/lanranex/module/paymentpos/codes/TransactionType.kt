/*
 * Maps integer transaction type codes to transaction types.
 */
package com.lanranex.module.paymentpos.codes

enum class TransactionType(val value: Int) {
    SALE(0),
    REFUND(1),
    REVERSAL(2),
    TICKET_COPY(4),
    ECOCARD_RECHARGE(5),
    ECOCARD_PIN_CHANGE(6),
    ECOCARD_BALANCE(7),
    ECO(8),
    PREAUTHORIZATION(9),
    PREAUTHORIZATION_CONFIRMATION(10),
    PREAUTHORIZATION_CANCELLATION(11),
    ADVICE(12),
    PREAUTHORIZATION_SUBSTITUTION(13),
    VOUCHER_GENERATE(14),
    VOUCHER_CONSUME(15),
    VOUCHER_CONSULT(16),
    VOUCHER_CANCEL(17),
    CLOSURE(18),
    PUP(19),
    PRIOR_AUTHORIZATION_REQUEST(20),
    CARD_VERIFICATION(21),
    /**
     * Codes jump from 21 to 99, so 22 to 98 have no entry.
     */
    DELCO_SECURITY(99);

    companion object {

        /**
         * Any code without an entry, such as 3 or 50, returns SALE, the same result as code 0.
         */
        fun fromValue(code: Int): TransactionType =
            TransactionType.entries.associateBy { it.value }[code] ?: SALE
    }
}
