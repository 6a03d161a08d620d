package com.lanranex.module.paymentpos;

/**
 * Estados en los que se puede encontrar el módulo.
 */
public enum LibraryStatus
{
    /**
     * Estado inicial de la librería, en el que todavía no se ha inicializado.
     */
    UNINITIALIZED,

    /**
     * Inicialización en proceso.
     */
    INITIALIZING,

    /**
     * La librería está inicializada y queda a la espera de recibir comandos.
     */
    READY,

    /**
     * Ejecución de una transacción en proceso.
     */
    PERFORMING_TRANSACTION
}
