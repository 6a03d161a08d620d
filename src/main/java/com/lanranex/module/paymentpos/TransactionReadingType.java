package com.lanranex.module.paymentpos;

/**
 * Los métodos de obtención de los datos de la tarjeta aceptados por la librería
 * pueden ser de varios tipos.
 */
public enum TransactionReadingType
{
    /**
     * La tarjeta pasó por el lector de banda magnética.
     */
    MAGSTRIPE,

    /**
     * Los datos de la tarjeta se introdujeron manualmente.
     */
    MANUAL,

    /**
     * Los datos de la tarjeta se obtuvieron a través del lector de tarjetas con chip.
     */
    CHIP,

    /**
     * Los datos de la tarjeta se obtuvieron a través del lector de tarjeta sin contacto (chip EMV).
     */
    CONTACTLESS_CHIP,

    /**
     * Los datos de la tarjeta se obtuvieron a través del lector de tarjeta sin contacto (banda magnética).
     */
    CONTACTLESS_MAGSTRIPE,

    /**
     * The card data was obtained through the NFC reader in magnetic stripe emulation mode.
     */
    NFC_MAGSTRIPE,

    /**
     * The card data was obtained through the NFC reader in CHIP emulation mode.
     */
    NFC_CHIP,

    /**
     * No hubo lectura de tarjeta.
     */
    NONE
}
