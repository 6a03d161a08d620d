/*
 * Converts transaction lists in both directions. Each call creates an empty target list, copies
 * maxDate, and maps each transaction through TransactionResultMapper in the same direction.
 */
package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.session.InternalTransactionList
import com.lanranex.module.paymentpos.TransactionList as PublicTransactionList

object TransactionListMapper {
    fun toPublic(transactionList: InternalTransactionList): PublicTransactionList {
        return PublicTransactionList().also {
            it.maxDate = transactionList.maxDate
            // A null transaction list stays null rather than becoming empty, and an empty list
            // maps to an empty list.
            it.transactions = transactionList.transactions?.map {transaction -> TransactionResultMapper.toPublic(transaction) }
        }
    }

    fun toInternal(transactionList: PublicTransactionList): InternalTransactionList {
        return InternalTransactionList().also {
            it.maxDate = transactionList.maxDate
            it.transactions = transactionList.transactions?.map {transaction -> TransactionResultMapper.toInternal(transaction) }
        }
    }
}
