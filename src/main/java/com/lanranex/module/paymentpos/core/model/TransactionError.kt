package com.lanranex.module.paymentpos.core.model

import com.lanranex.module.paymentpos.errors.ErrorCode

/**
 * Why a transaction ended without a result.
 */
data class TransactionError(val code: ErrorCode)
