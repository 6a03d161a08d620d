/*
 * Describes the transaction-list JSON reply for kotlinx.serialization decoding: a message plus
 * optional data.
 */
package com.lanranex.module.paymentpos.transactionslist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionsListResponse(
    val message: String,
    val data: TransactionsListResponseData?
) {
    /**
     * Its fields have no defaults, so decoding fails if max_date, transactions or error is absent.
     */
    @Serializable
    data class TransactionsListResponseData(
        @SerialName("max_date")
        val maxDate: String,
        @SerialName("transactions")
        val transactionsList: List<TransactionsListItem>,
        val error: String
    )
}
