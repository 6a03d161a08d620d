package com.lanranex.module.paymentpos.core.session

import com.lanranex.module.paymentpos.session.InternalTransactionResult

/**
 * The data shown for a signature is the transaction's internal result as it stands when the
 * terminal asks for the signature.
 */
typealias TransactionRequestData = InternalTransactionResult
