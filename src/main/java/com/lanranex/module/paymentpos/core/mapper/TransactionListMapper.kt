package com.lanranex.module.paymentpos.core.mapper

import com.lanranex.module.paymentpos.session.TerminalSession as TransactionList
import com.lanranex.module.paymentpos.TransactionList as PublicTransactionList

object TransactionListMapper {
    fun toPublic(transactionList: TransactionList): PublicTransactionList {
        return PublicTransactionList().also {
            it.maxDate = transactionList.timestamp
            it.transactions = transactionList.applicationTypes?.map {applicationType -> TransactionResultMapper.toPublic(applicationType) }
        }
    }

    fun toInternal(transactionList: PublicTransactionList): TransactionList {
        return TransactionList().also {
            it.timestamp = transactionList.maxDate
            it.applicationTypes = transactionList.transactions?.map {transaction -> TransactionResultMapper.toInternal(transaction) }
        }
    }
}
