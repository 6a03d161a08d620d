package com.lanranex.module.paymentpos.models;

/**
 * Excepción relacionada con la obtención de valores.
 */
public final class ValueException extends RuntimeException
{
    /**
     * Crea una nueva instancia de ValueException.
     *
     * @param errorMessage Message that describes the error.
     */
    public ValueException(String errorMessage)
    {
        // This extends RuntimeException, so throwing it needs no throws clause and callers are not
        // forced to catch it.
        super(errorMessage);
    }

    /**
     * Crea una nueva instancia de ValueException.
     *
     * @param errorMessage Mensaje que describe el error.
     * @param inner Excepción interna que se ha producido.
     */
    public ValueException(String errorMessage, Throwable inner)
    {
        // The original failure is kept as the cause.
        super(errorMessage, inner);
    }
}
