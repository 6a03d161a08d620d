/*
 * Seven transaction types: sale, refund, reversal and four preauthorization operations.
 */
package com.lanranex.module.paymentpos.errors;

public enum TransactionType {
    SALE,
    REFUND,
    REVERSAL,
    PREAUTHORIZATION,
    PREAUTHORIZATION_CONFIRMATION,
    PREAUTHORIZATION_CANCELLATION,
    PREAUTHORIZATION_SUBSTITUTION
}
