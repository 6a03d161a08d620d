package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.errors.TransactionField
import com.lanranex.module.paymentpos.errors.TransactionType

/** Settings related to a payment transaction. */
open class TransactionParameters protected constructor(parameters: HashMap<String, String>
) : ParameterMap(parameters) {

    /** Transaction type. */
    var transactionType: TransactionType = getEnumParameter(TransactionField.TRANSACTION_TYPE, TransactionType.SALE)

    /** Transaction's amount. */
    var amount: Long = getStringParameter(TransactionField.AMOUNT, "0").toLong()

    /** Operation number. */
    var operationNumber: String? = getParameter(TransactionField.OPERATION_NUMBER)

    /** Authorization code. */
    var authorizationCode: String? = getParameter(TransactionField.AUTHORIZATION_CODE)

    /** Transaction date. */
    var transactionDate: String? = getParameter(TransactionField.TRANSACTION_DATE)

    /** Customer reference. */
    var customerReference: String? = getParameter(TransactionField.CUSTOMER_REFERENCE)
}
