package com.lanranex.module.paymentpos;

/**
 * El entorno define si se accede a un servidor de producción o de pruebas.
 */
public enum Environment
{
    /**
     * El terminal de pago se comunicará a través de los servidores de pruebas,
     * y no se realizarán cobros reales a las tarjetas.
     */
    TEST,

    /**
     * El terminal de pago se comunicará a través de los servicios de producción,
     * y los cobros y operaciones generadas a través de éste serán válidas
     * y afectarán a los extractos de las tarjetas de sus clientes.
     */
    REAL
}
