package com.lanranex.module.paymentpos;

/**
 * El tipo de dispositivo define cómo se comunica con el dispositivo de pago.
 */
public enum DeviceType
{
    /**
     * Los dispositivos basados en TCP/IP son aquellos que utilizan una conexión de red.
     */
    TCPIP,

    /**
     * Los dispositivos basados en Puerto serial utilizan conexiones serie.
     */
    SERIAL
}
