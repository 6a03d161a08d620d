/*
 * Lists transactions for one device by getting a client for the transactions/list path and that
 * device. The filter is turned into query parameters, and the GET reply is decoded into a
 * TransactionsListResponse.
 */
package com.lanranex.module.paymentpos.api.request

import com.lanranex.module.paymentpos.internal.api.ApiClient
import com.lanranex.module.paymentpos.internal.api.models.transactionslist.TransactionsListRequest
import com.lanranex.module.paymentpos.transactionslist.TransactionsListResponse
import com.lanranex.module.paymentpos.session.InternalDevice

import io.ktor.client.request.get
import io.ktor.client.request.parameter

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

object TransactionsFetcher {
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    suspend fun fetchTransactions(device: InternalDevice, transactionFilter: TransactionsListRequest): TransactionsListResponse {
        val httpClient = ApiClient.getHttpClient("transactions/list", device)
        return httpClient.get<TransactionsListResponse> {
            // Each map entry becomes one query parameter, so an empty map sends the GET with no
            // filter parameters.
            transactionFilter.toMap().forEach { parameter(it.key, it.value) }
        }
    }

}
