package com.lanranex.module.paymentpos

import kotlinx.datetime.LocalDateTime

/**
 * Transactions listed by the API, up to maxDate.
 */
class TransactionList {
    var maxDate: LocalDateTime? = null
    var transactions: List<TransactionResult>? = null
}
