package com.lanranex.module.paymentpos;

/**
 * El tipo de resultado de la transacción indica si la transacción
 * ha sido aceptada o denegada por el emisor de la tarjeta.
 */
public enum TransactionResultType
{
    /**
     * La transacción ha sido denegada por el emisor de la tarjeta.
     */
    DENIED,

    /**
     * La transacción ha sido aceptada por el emisor de la tarjeta.
     */
    ACCEPTED
}
