package com.lanranex.module.paymentpos;

/**
 * El tipo de operación que se realizó durante la transacción.
 */
public enum TransactionType
{
    /**
     * La transacción fue una operación de Cargo, es decir,
     * se cobró un determinado importe.
     */
    SALE,

    /**
     * La transacción fue una operación de Devolución, es decir,
     * se abonó un determinado importe.
     */
    REFUND,

    /**
     * La transacción fue una operación de anulación de otra operación previa.
     */
    REVERSAL,

    /**
     * La transacción fue una operación de pre-autorización,
     * es decir, se preparó un cargo que podría ser realizado en otra
     * transacción posterior.
     */
    PREAUTHORIZATION,

    /**
     * La transacción fue una operación de confirmación de pre-autorización,
     * es decir, se realizó una operación de cargo a partir de una
     * pre-autorización previa.
     */
    PREAUTHORIZATION_CONFIRMATION,

    /**
     * La transacción fue una operación de cancelación de pre-autorización,
     * es decir, se canceló una pre-autorización previa.
     */
    PREAUTHORIZATION_CANCELLATION,

    /**
     * La transacción fue una operación de sustitución de una pre-autorización previa.
     */
    PREAUTHORIZATION_SUBSTITUTION
}
