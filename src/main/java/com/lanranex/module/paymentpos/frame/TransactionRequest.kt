package com.lanranex.module.paymentpos.frame

import com.lanranex.module.paymentpos.protocol.TransactionParameters

/**
 * Transaction request built from the given parameters.
 */
internal class TransactionRequest(
    parameters: HashMap<String, String>
) : TransactionParameters(parameters)
